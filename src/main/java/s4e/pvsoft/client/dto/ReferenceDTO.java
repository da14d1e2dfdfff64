/*
 * Describes a reference by code, name and description, with a list of code and value properties.
 */
package s4e.pvsoft.client.dto;

import java.util.ArrayList;
import java.util.List;

public class ReferenceDTO extends DTO {
	private String _code;
	private String _description;
	private String _name;
	/**
	 * Created as an empty ArrayList and reached only through getProperties, so entries are added
	 * to the returned list itself.
	 */
	private List<OrganizationReferencePropertyDTO> properties = new ArrayList<OrganizationReferencePropertyDTO>();
	
	public String getCode() {
		return _code;
	}
	public String getDescription() {
		return _description;
	}
	public String getName() {
		return _name;
	}
	public List<OrganizationReferencePropertyDTO> getProperties() {
		return properties;
	}
	public void setCode(String _code) {
		this._code = _code;
	}
	public void setDescription(String _description) {
		this._description = _description;
	}
	public void setName(String _name) {
		this._name = _name;
	}
	
	
	
}
