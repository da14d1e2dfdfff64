/*
 * Pairs a severity with a maximum number of hours, both nullable Integers that are set and read
 * without range checks.
 */
package s4e.pvsoft.client.dto;

public class InterventionDelayDTO extends DTO {
	private Integer maxHours;
	private Integer severity;
	
	public Integer getMaxHours() {
		return maxHours;
	}
	public Integer getSeverity() {
		return severity;
	}
	public void setMaxHours(Integer maxHours) {
		this.maxHours = maxHours;
	}
	public void setSeverity(Integer severity) {
		this.severity = severity;
	}
	

}
