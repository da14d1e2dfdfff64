/*
 * Extends the shared model fields with an inverter's electrical ratings: overall voltage, phase
 * count, MPPT count, entries per MPPT, nominal, minimum and maximum MPP voltage, and nominal
 * output voltage. All are boxed Integer or Double, so null marks a value not given. No setter
 * checks ranges or that the minimum stays below the maximum.
 */
package s4e.pvsoft.client.dto.hardware.model;

public class InverterModelDTO extends HardwareModelDTO {

	private Double _voltage;
	private Integer _phaseCount;
	private Integer _mpptCount;
	private Integer _entriesPerMppt;
	private Double _nomMppVoltage;
	private Double _maxMppVoltage;
	private Double _minMppVoltage;
	/**
	 * Unlike the other fields this one has no leading underscore, yet its getter and setter follow
	 * the same pattern.
	 */
	private Double nomOutputVoltage;

	public InverterModelDTO() {
		super();
	}

	public Integer getEntriesPerMppt() {
		return _entriesPerMppt;
	}

	public Double getMaxMppVoltage() {
		return _maxMppVoltage;
	}

	public Double getMinMppVoltage() {
		return _minMppVoltage;
	}

	public Integer getMpptCount() {
		return _mpptCount;
	}

	public Double getNomMppVoltage() {
		return _nomMppVoltage;
	}

	public Double getNomOutputVoltage() {
		return nomOutputVoltage;
	}

	public Integer getPhaseCount() {
		return _phaseCount;
	}

	public Double getVoltage() {
		return _voltage;
	}

	public void setEntriesPerMppt(Integer entriesPerMppt) {
		this._entriesPerMppt = entriesPerMppt;
	}

	public void setMaxMppVoltage(Double maxMppVoltage) {
		this._maxMppVoltage = maxMppVoltage;
	}

	public void setMinMppVoltage(Double minMppVoltage) {
		this._minMppVoltage = minMppVoltage;
	}

	public void setMpptCount(Integer mpptCount) {
		this._mpptCount = mpptCount;
	}

	public void setNomMppVoltage(Double nomMppVoltage) {
		this._nomMppVoltage = nomMppVoltage;
	}

	public void setNomOutputVoltage(Double nomOutputVoltage) {
		this.nomOutputVoltage = nomOutputVoltage;
	}

	public void setPhaseCount(Integer phaseCount) {
		this._phaseCount = phaseCount;
	}

	public void setVoltage(Double voltage) {
		this._voltage = voltage;
	}

}
