/*
 * Adds a power rating, input and output voltages and a phase count to the shared model fields. All
 * four are boxed and unchecked, so any of them may be null and nothing here compares input voltage
 * with output voltage.
 */
package s4e.pvsoft.client.dto.hardware.model;

public class TransformationModelDTO extends HardwareModelDTO {

	private Double _power;
	private Double _inputVoltage;
	private Double _outputVoltage;
	private Integer _phaseCount;

	public TransformationModelDTO() {
		super();
	}

	public Double getInputVoltage() {
		return _inputVoltage;
	}

	public Double getOutputVoltage() {
		return _outputVoltage;
	}

	public Integer getPhaseCount() {
		return _phaseCount;
	}

	public Double getPower() {
		return _power;
	}

	public void setInputVoltage(Double inputVoltage) {
		this._inputVoltage = inputVoltage;
	}

	public void setOutputVoltage(Double outputVoltage) {
		this._outputVoltage = outputVoltage;
	}

	public void setPhaseCount(Integer phaseCount) {
		this._phaseCount = phaseCount;
	}

	public void setPower(Double power) {
		this._power = power;
	}

}
