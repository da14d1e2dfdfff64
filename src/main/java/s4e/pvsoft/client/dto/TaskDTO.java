/*
 * Describes one task by its category reference, description, hours spent, and a cost with a
 * currency code string. Cost and currency are separate fields, and nothing here converts or checks
 * them.
 */
package s4e.pvsoft.client.dto;

public class TaskDTO extends DTO {

    private Double _cost;
    private String _currency;
    private String _description;
    /**
     * Kept as a Double, so fractional hours such as 1.5 are allowed, and an unset value reads as
     * null.
     */
    private Double _spentHours;
    private ReferenceDTO _taskCat;

    public Double getCost() {
        return _cost;
    }

    public String getCurrency() {
        return _currency;
    }

    public String getDescription() {
        return _description;
    }

    public Double getSpentHours() {
        return _spentHours;
    }

    public ReferenceDTO getTaskCat() {
        return _taskCat;
    }

    public void setCost(Double cost) {
        this._cost = cost;
    }

    public void setCurrency(String currency) {
        this._currency = currency;
    }

    public void setDescription(String description) {
        this._description = description;
    }

    public void setSpentHours(Double spentHours) {
        this._spentHours = spentHours;
    }

    public void setTaskCat(ReferenceDTO taskCat) {
        this._taskCat = taskCat;
    }
}
