/*
 * Stores a task template in the taskTemplate table, keyed by three ReferenceEntity categories
 * (ticket, task and site) plus an organization id and a server id. It has only plain accessors.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "taskTemplate")
public class TaskTemplateEntity extends Entity {

    /**
     * These foreign fields hold just the referenced rows' ids. Since foreignAutoRefresh is off, a
     * loaded template carries category objects with only their id set until they are refreshed
     * through a DAO.
     */
    @DatabaseField(foreign = true)
    private ReferenceEntity ticketCategory;

    @DatabaseField(foreign = true)
    private ReferenceEntity taskCategory;

    @DatabaseField(foreign = true)
    private ReferenceEntity siteCategory;

    @DatabaseField
    private Integer orgId;

    @DatabaseField
    private Integer serverId;

    public TaskTemplateEntity() {

    }

    public Integer getOrgId() {
        return orgId;
    }

    public Integer getServerId() {
        return serverId;
    }

    public ReferenceEntity getSiteCategory() {
        return siteCategory;
    }

    public ReferenceEntity getTaskCategory() {
        return taskCategory;
    }

    public ReferenceEntity getTicketCategory() {
        return ticketCategory;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public void setSiteCategory(ReferenceEntity siteCategory) {
        this.siteCategory = siteCategory;
    }

    public void setTaskCategory(ReferenceEntity taskCategory) {
        this.taskCategory = taskCategory;
    }

    public void setTicketCategory(ReferenceEntity ticketCategory) {
        this.ticketCategory = ticketCategory;
    }
}
