/*
 * Stores one comment on a ticket in the ticketComments table, with its text, creation value,
 * author, delete and edited flags, and a server id. The author is a foreign user row, and the
 * ticket link is auto-refreshed on read. Apart from the full constructor, every method is a plain
 * accessor.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ticketComments")
public class TicketCommentEntity extends Entity {

    @DatabaseField
    private String comment;
    /**
     * A boxed Long, so it is null when no creation value was given.
     */
    @DatabaseField
    private Long created;
    /**
     * Stored by id only, so a loaded comment's author holds just that id until it is refreshed.
     */
    @DatabaseField(foreign = true)
    private UserEntity createdBy;
    /**
     * Both flags are primitives, so they read false when never set.
     */
    @DatabaseField
    private boolean delete;
    @DatabaseField
    private boolean edited;
    @DatabaseField
    private Integer serverId;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private TicketEntity ticketEntity;

    public TicketCommentEntity() {

    }

    /**
     * Takes serverId before the two flags, which differs from the field order, so callers must
     * pass delete and then edited as the last two arguments.
     */
    public TicketCommentEntity(String comment, Long created, UserEntity createdBy, Integer serverId, boolean delete, boolean edited) {
        this.comment = comment;
        this.created = created;
        this.createdBy = createdBy;
        this.serverId = serverId;
        this.delete = delete;
        this.edited = edited;

    }

    public String getComment() {
        return comment;
    }

    public Long getCreated() {
        return created;
    }

    public UserEntity getCreatedBy() {
        return createdBy;
    }

    public boolean getDelete() {
        return delete;
    }

    public boolean getEdited() {
        return edited;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setCreatedBy(UserEntity createdBy) {
        this.createdBy = createdBy;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }
}
