/*
 * Maps Integer keys to Long values in a HashMap that is created empty with each instance.
 */
package s4e.pvsoft.client.dto;

import java.util.HashMap;
import java.util.Map;

public class LastSharedOrganizationRefUpdateDTO extends DTO {

	/**
	 * The getter returns this live map, so callers add entries to it directly; the setter replaces
	 * the map and also accepts null.
	 */
	private Map<Integer, Long> _lastRefUpdateByOrganization= new HashMap<Integer, Long>();

	public Map<Integer, Long> getLastRefUpdateByOrganization() {
		return _lastRefUpdateByOrganization;
	}

	public void setLastRefUpdateByOrganization(
			Map<Integer, Long> lastRefUpdateByOrganization) {
		_lastRefUpdateByOrganization = lastRefUpdateByOrganization;
	}
	
	
}
