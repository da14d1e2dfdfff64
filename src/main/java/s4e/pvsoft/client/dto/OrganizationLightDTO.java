/*
 * Adds an administrator user and two Integer codes, application and price plan, to the name-only
 * organization. It forms the middle layer between OrganizationVeryLightDTO and OrganizationDTO.
 */
package s4e.pvsoft.client.dto;

public class OrganizationLightDTO extends OrganizationVeryLightDTO {
	private UserLightDTO _administrator;
	private Integer _application;
	private Integer _pricePlan;
	
	public UserLightDTO getAdministrator() {
		return _administrator;
	}
	public Integer getApplication() {
		return _application;
	}
	public Integer getPricePlan() {
		return _pricePlan;
	}
	public void setAdministrator(UserLightDTO _administrator) {
		this._administrator = _administrator;
	}
	public void setApplication(Integer _application) {
		this._application = _application;
	}
	public void setPricePlan(Integer _pricePlan) {
		this._pricePlan = _pricePlan;
	}
	
	
}
