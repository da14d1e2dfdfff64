/*
 * Filled-in checklist tied to a ticket id. It points to its definition, keeps field values in
 * _fields and attached documents in _docs, both keyed by string. It also records who last updated
 * it, when, and a version number.
 */
package s4e.pvsoft.client.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CheckListDTO extends DTO {

    private CheckListDefinitionLightDTO                     _checkListDefinition;
    /**
     * Each key maps to a list, so one key can hold several documents. It starts empty, and setDocs
     * replaces the whole map.
     */
    private HashMap<String, ArrayList<DocumentDTO>>         _docs   = new HashMap<>();
    /**
     * Values are typed as Object, so each reader has to cast according to what the field holds.
     * setFields swaps the whole map instead of merging into it.
     */
    private HashMap<String, Object>                         _fields = new HashMap<>();
    private Integer                                         _ticketId;
    private UserLightDTO                                    _updatedBy;
    private Date                                            _updatedDate;
    /**
     * Boxed, so it is null until set and reading it as a primitive int fails in that case.
     */
    private Integer                                         _version;

    public CheckListDTO() {
        super();
    }

    public CheckListDefinitionLightDTO getCheckListDefinition() {
        return _checkListDefinition;
    }

    public HashMap<String, ArrayList<DocumentDTO>> getDocs() {
        return _docs;
    }

    public HashMap<String, Object> getFields() {
        return _fields;
    }

    public Integer getTicketId() {
        return _ticketId;
    }

    public UserLightDTO getUpdatedBy() {
        return _updatedBy;
    }

    public Date getUpdatedDate() {
        return _updatedDate;
    }

    public Integer getVersion() {
        return _version;
    }

    public void setCheckListDefinition(CheckListDefinitionLightDTO definition) {
        _checkListDefinition = definition;
    }

    public void setDocs(HashMap<String, ArrayList<DocumentDTO>> docs) {
        _docs = docs;
    }

    public void setFields(HashMap<String, Object> fields) {
        _fields = fields;
    }

    public void setTicketId(Integer ticketId) {
        _ticketId = ticketId;
    }

    public void setUpdatedBy(UserLightDTO updatedBy) {
        _updatedBy = updatedBy;
    }

    public void setUpdatedDate(Date updatedDate) {
        _updatedDate = updatedDate;
    }

    public void setVersion(Integer version) {
        _version = version;
    }
}
