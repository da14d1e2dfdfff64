/*
 * A name and property string pair, held in TicketDTO's ticket property list and stored without
 * checks.
 */
package s4e.pvsoft.client.dto;

public class TicketPropertyDTO extends DTO {
    private String _name;
    private String _property;

    public String getName() {
        return _name;
    }

    public String getProperty() {
        return _property;
    }

    public void setName(String name) {
        this._name = name;
    }

    public void setProperty(String property) {
        this._property = property;
    }

}
