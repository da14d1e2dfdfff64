/*
 * Links a light organization to a light site, together with the role it plays at the station, held
 * as a free String. All three fields start null and are set independently.
 */
package s4e.pvsoft.client.dto;

public class OrganizationSiteRoleDTO extends DTO {
	
	private OrganizationLightDTO _organization;
	private SiteLightDTO _site;
	private String _stationRole;
	
	public OrganizationLightDTO getOrganization() {
		return _organization;
	}
	public SiteLightDTO getSite() {
		return _site;
	}
	public String getStationRole() {
		return _stationRole;
	}
	public void setOrganization(OrganizationLightDTO organization) {
		_organization = organization;
	}
	public void setSite(SiteLightDTO site) {
		_site = site;
	}
	public void setStationRole(String stationRole) {
		_stationRole = stationRole;
	}
	
}
