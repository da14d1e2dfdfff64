/*
 * Adds area and diameter as separate nullable Doubles; area is stored rather than computed from
 * the diameter, so the two can disagree if set on their own.
 */
package s4e.pvsoft.client.dto.hardware.model;

public class WindTurbineModelDTO extends HardwareModelDTO {

	private Double _area;
	private Double _diameter;

	public WindTurbineModelDTO() {
		super();
	}

	public Double getArea() {
		return _area;
	}

	public Double getDiameter() {
		return _diameter;
	}

	public void setArea(Double area) {
		this._area = area;
	}

	public void setDiameter(Double diameter) {
		this._diameter = diameter;
	}

}
