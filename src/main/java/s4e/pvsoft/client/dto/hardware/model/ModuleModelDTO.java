/*
 * Adds length, width and pmpp to the shared model fields as nullable Doubles; no area or ratio is
 * computed here, so callers derive any such value themselves.
 */
package s4e.pvsoft.client.dto.hardware.model;

public class ModuleModelDTO extends HardwareModelDTO {

	private Double _length;
	private Double _width;
	private Double _pmpp;

	public ModuleModelDTO() {
		super();
	}

	public Double getLength() {
		return _length;
	}

	public Double getPmpp() {
		return _pmpp;
	}

	public Double getWidth() {
		return _width;
	}

	public void setLength(Double length) {
		this._length = length;
	}

	public void setPmpp(Double pmpp) {
		this._pmpp = pmpp;
	}

	public void setWidth(Double width) {
		this._width = width;
	}

}
