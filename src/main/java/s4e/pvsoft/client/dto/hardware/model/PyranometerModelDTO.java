/*
 * Adds two nullable Double coefficients, ratioA and ratioB, to the shared model fields; how they
 * are applied lies with the code that reads them.
 */
package s4e.pvsoft.client.dto.hardware.model;

public class PyranometerModelDTO extends HardwareModelDTO {

	private Double _ratioA;
	private Double _ratioB;

	public PyranometerModelDTO() {
		super();
	}

	public Double getRatioA() {
		return _ratioA;
	}

	public Double getRatioB() {
		return _ratioB;
	}

	public void setRatioA(Double ratioA) {
		this._ratioA = ratioA;
	}

	public void setRatioB(Double ratioB) {
		this._ratioB = ratioB;
	}

}
