/*
 * The smallest organization record, carrying only a name on top of the inherited DTO.
 */
package s4e.pvsoft.client.dto;

public class OrganizationVeryLightDTO extends DTO {
	private String _name;
	
	public String getName() {
		return _name;
	}
	public void setName(String _name) {
		this._name = _name;
	}
	
}
