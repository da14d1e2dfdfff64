/*
 * Adds a type code, a with-weight value and a nominal voltage to the shared model fields;
 * _withWeight is an Integer rather than a boolean, so it can hold null or values other than two
 * states.
 */
package s4e.pvsoft.client.dto.hardware.model;

public class MeterModelDTO extends HardwareModelDTO {

	private Integer _type;
	private Integer _withWeight;
	private Double _nomVoltage;

	public MeterModelDTO() {
		super();
	}

	public Double getNomVoltage() {
		return _nomVoltage;
	}

	public Integer getType() {
		return _type;
	}

	public Integer getWithWeight() {
		return _withWeight;
	}

	public void setNomVoltage(Double nomVoltage) {
		this._nomVoltage = nomVoltage;
	}

	public void setType(Integer type) {
		this._type = type;
	}

	public void setWithWeight(Integer withWeight) {
		this._withWeight = withWeight;
	}
	

	
	

}
