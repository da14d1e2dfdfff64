/*
 * One entry in a ticket's change history: the name of the field that changed, its old and new
 * values as strings, the user who changed it, and when.
 */
package s4e.pvsoft.client.dto;

import java.util.Date;

public class TicketHistoryDTO extends DTO {

    private String _field;
    /**
     * A Date here, whereas TicketDTO keeps its modification time as a Long.
     */
    private Date _modified;
    private String _newValue;
    private String _oldValue;
    private UserLightDTO _user;

    public String getField() {
        return _field;
    }

    public Date getModified() {
        return _modified;
    }

    public String getNewValue() {
        return _newValue;
    }

    public String getOldValue() {
        return _oldValue;
    }

    public UserLightDTO getUser() {
        return _user;
    }

    public void setField(String field) {
        this._field = field;
    }

    public void setModified(Date modified) {
        this._modified = modified;
    }

    public void setNewValue(String newValue) {
        this._newValue = newValue;
    }

    public void setOldValue(String oldValue) {
        this._oldValue = oldValue;
    }

    public void setUser(UserLightDTO user) {
        this._user = user;
    }
}
