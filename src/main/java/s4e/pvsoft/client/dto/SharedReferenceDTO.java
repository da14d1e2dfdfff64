/*
 * Extends ReferenceDTO with one boxed integer type, null until setType is called.
 */
package s4e.pvsoft.client.dto;

public class SharedReferenceDTO extends ReferenceDTO {
    private Integer _type;

    public SharedReferenceDTO() {
        super();
    }

    public Integer getType() {
        return _type;
    }

    public void setType(Integer type) {
        this._type = type;
    }

}
