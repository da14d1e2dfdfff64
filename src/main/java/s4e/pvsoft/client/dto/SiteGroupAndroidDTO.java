/*
 * Extends a site group with a maintenance manager, the group's sites and a list of
 * UserOrTagLightDTO entries. Both lists start empty, and their setters replace them with the
 * caller's list.
 */
package s4e.pvsoft.client.dto;

import java.util.ArrayList;
import java.util.List;

public class SiteGroupAndroidDTO extends SiteGroupLightDTO {
	private ActorDTO _maintenanceManager;
	private List<UserOrTagLightDTO> workUserOrTags = new ArrayList<>();

	/** sites of the group */
	private List<SiteLightDTO> sites = new ArrayList<>();

	@Override
	public int compareTo(SiteGroupLightDTO o) {
		// Orders by group name ignoring case, as the parent does; both names must be non-null, or
		// compareToIgnoreCase throws NullPointerException.
		return this.getSiteGroupName().compareToIgnoreCase(o.getSiteGroupName());
	}

	/** maintenance manager */
	public ActorDTO getMaintenanceManager() {
		return _maintenanceManager;
	}

	/** list of the group's sites */
	public List<SiteLightDTO> getSites() {
		return sites;
	}

	public List<UserOrTagLightDTO> getWorkUserOrTags() {
		return workUserOrTags;
	}

	public void setMaintenanceManager(ActorDTO maintenanceManager) {
		this._maintenanceManager = maintenanceManager;
	}

	public void setSites(List<SiteLightDTO> client) {
		this.sites = client;
	}

	public void setWorkUserOrTags(List<UserOrTagLightDTO> workUserOrTags) {
		this.workUserOrTags = workUserOrTags;
	}

}
