/*
 * Carries one hardware element's ids, text fields and status through plain getters and setters.
 * copyFrom moves the user-facing fields from another instance and then calls a hook that
 * subclasses may override to copy their own fields.
 */
package s4e.pvsoft.client.dto.hardware;

import s4e.pvsoft.client.dto.DTO;

public class HardwareDTO extends DTO {

	private Integer _elementTypeId;
	private Integer _modelId;
	private String _name;
	private String _description;
	private Integer _status;
	private String _serialNumber;
	/**
	 * Starts true, so a new instance counts as editable until setEditable(false) is called.
	 */
	private boolean _editable=true;
	
	public HardwareDTO() {
	}

	/**
	 * Copies only name, description, model id and serial number; element type id, status and the
	 * editable flag keep this object's values. A null dto throws NullPointerException on the first
	 * getter call.
	 */
	public void copyFrom(HardwareDTO dto)
	{
		setName(dto.getName());
		setDescription(dto.getDescription());
		setModelId(dto.getModelId());
		setSerialNumber(dto.getSerialNumber());
		copyExtraFrom(dto);
	}
	
	/**
	 * Called last by copyFrom and empty here, so subclasses override it to copy their added fields
	 * after the shared ones are in place.
	 */
	public void copyExtraFrom(HardwareDTO dto)
	{
		//optional
	}
	
	public String getDescription() {
		return _description;
	}

	public Integer getElementTypeId() {
		return _elementTypeId;
	}

	public Integer getModelId() {
		return _modelId;
	}

	public String getName() {
		return _name;
	}

	public String getSerialNumber() {
		return _serialNumber;
	}

	public Integer getStatus() {
		return _status;
	}
	
	public boolean isEditable() {
		return _editable;
	}

	public void setDescription(String description) {
		_description = description;
	}
	
	public void setEditable(boolean editable) {
		_editable = editable;
	}

	public void setElementTypeId(Integer elementTypeId) {
		_elementTypeId = elementTypeId;
	}

	public void setModelId(Integer modelId) {
		_modelId = modelId;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setSerialNumber(String serialNumber) {
		_serialNumber = serialNumber;
	}

	public void setStatus(Integer status) {
		_status = status;
	}

}
