/*
 * Holds the fields every hardware model shares (name, brand id, description and a hidden flag) and
 * is the parent of each device-specific model class in this package.
 */
package s4e.pvsoft.client.dto.hardware.model;

import s4e.pvsoft.client.dto.DTO;

public class HardwareModelDTO extends DTO {

	private String _name;
	private Integer _brandId;
	private String _description;
	/**
	 * Primitive boolean, so a new model is not hidden until setHidden(true) is called.
	 */
	private boolean _isHidden;

	public HardwareModelDTO() {

	}

	public Integer getBrandId() {
		return _brandId;
	}

	public String getDescription() {
		return _description;
	}

	public String getName() {
		return _name;
	}

	public boolean isHidden() {
		return _isHidden;
	}

	public void setBrandId(Integer brandId) {
		this._brandId = brandId;
	}

	public void setDescription(String description) {
		this._description = description;
	}

	public void setHidden(boolean isHidden) {
		this._isHidden = isHidden;
	}

	public void setName(String name) {
		this._name = name;
	}

}
