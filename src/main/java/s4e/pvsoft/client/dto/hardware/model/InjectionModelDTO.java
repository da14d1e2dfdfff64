/*
 * Adds nominal voltage and phase count to the shared model fields; both are boxed, so null means
 * the value was not given.
 */
package s4e.pvsoft.client.dto.hardware.model;

public class InjectionModelDTO extends HardwareModelDTO {

	private Double _nomVoltage;
	private Integer _phaseCount;

	public InjectionModelDTO() {
		super();
	}

	public Double getNomVoltage() {
		return _nomVoltage;
	}

	public Integer getPhaseCount() {
		return _phaseCount;
	}

	public void setNomVoltage(Double nomVoltage) {
		this._nomVoltage = nomVoltage;
	}

	public void setPhaseCount(Integer phaseCount) {
		this._phaseCount = phaseCount;
	}

}
