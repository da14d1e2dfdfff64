/*
 * Bundles the sharing view of one site: the main organization's shared information, plus a list of
 * the same structure for each other organization.
 */
package s4e.pvsoft.client.dto;

import java.util.ArrayList;
import java.util.List;

public class PowerStationSharedInformationsDTO extends DTO {
	private OrganizationSharedInformationsDTO _main;
	private SiteLightDTO _site;
	/**
	 * Starts as an empty ArrayList, so getSharedOrgs returns an empty list until entries are added
	 * or the setter replaces it, possibly with null.
	 */
	private List<OrganizationSharedInformationsDTO> _sharedOrgs = new ArrayList<OrganizationSharedInformationsDTO>();
	
	
	public OrganizationSharedInformationsDTO getMain() {
		return _main;
	}
	public List<OrganizationSharedInformationsDTO> getSharedOrgs() {
		return _sharedOrgs;
	}
	public SiteLightDTO getSite() {
		return _site;
	}
	public void setMain(OrganizationSharedInformationsDTO _main) {
		this._main = _main;
	}
	public void setSharedOrgs(
			List<OrganizationSharedInformationsDTO> _sharedOrgs) {
		this._sharedOrgs = _sharedOrgs;
	}
	
	public void setSite(SiteLightDTO _site) {
		this._site = _site;
	}
	
	
}
