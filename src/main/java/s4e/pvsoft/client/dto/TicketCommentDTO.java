/*
 * One comment on a ticket: its text, a creation time held as a Long, the user who wrote it, and
 * two flags for deletion and editing.
 */
package s4e.pvsoft.client.dto;

public class TicketCommentDTO extends DTO {
    private String _comment;
    private Long _created;
    private UserLightDTO _createdBy;
    /**
     * These are primitive booleans that default to false, so unlike the other fields they can
     * never be null.
     */
    private boolean _delete = false;
    private boolean _edited = false;

    public String getComment() {
        return _comment;
    }

    public Long getCreated() {
        return _created;
    }

    public UserLightDTO getCreatedBy() {
        return _createdBy;
    }

    public boolean getDelete() {
        return _delete;
    }

    public boolean getEdited() {
        return _edited;
    }

    public void setComment(String comment) {
        this._comment = comment;
    }

    public void setCreated(Long created) {
        this._created = created;
    }

    public void setCreatedBy(UserLightDTO createdBy) {
        this._createdBy = createdBy;
    }

    public void setDelete(boolean delete) {
        this._delete = delete;
    }

    public void setEdited(boolean edited) {
        this._edited = edited;
    }
}
