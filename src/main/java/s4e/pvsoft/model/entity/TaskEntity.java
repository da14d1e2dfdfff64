/*
 * Stores one task of a ticket in the tasks table: its category, description, hours spent, cost and
 * server id. The five-argument constructor fills those values, and the ticket link is managed only
 * through ORMLite.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tasks")
public class TaskEntity extends Entity {

    @DatabaseField
    private String taskCategory;
    @DatabaseField
    private String description;
    /**
     * Hours and cost are boxed Doubles, so either may be null, and no range is checked.
     */
    @DatabaseField
    private Double spentHours;
    @DatabaseField
    private Double cost;
    @DatabaseField
    private Integer serverId;

    /**
     * foreignAutoRefresh loads the linked ticket whenever a task is read. No method here sets it,
     * so a task built by either constructor has none until ORMLite fills it.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private TicketEntity ticketEntity;

    public TaskEntity() {

    }

    public TaskEntity(String taskCategory, String description, Double spentHours, Double cost, Integer serverId) {
        this.taskCategory = taskCategory;
        this.description = description;
        this.spentHours = spentHours;
        this.cost = cost;
        this.serverId = serverId;
    }

    public Double getCost() {
        return cost;
    }

    public String getDescription() {
        return description;
    }

    public Integer getServerId() {
        return serverId;
    }

    public Double getSpentHours() {
        return spentHours;
    }

    public String getTaskCategory() {
        return taskCategory;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public void setSpentHours(Double spentHours) {
        this.spentHours = spentHours;
    }

    public void setTaskCategory(String taskCategory) {
        this.taskCategory = taskCategory;
    }
}
