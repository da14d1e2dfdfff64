/*
 * A site group reduced to its name and ordered by that name with case ignored, so "north" and
 * "North" compare as equal.
 */
package s4e.pvsoft.client.dto;

public class SiteGroupLightDTO extends DTO implements Comparable<SiteGroupLightDTO> {

	/** site group name */
	private String _siteGroupName;

	public SiteGroupLightDTO() {
	}

	@Override
	public int compareTo(SiteGroupLightDTO o) {
		return this.getSiteGroupName().compareToIgnoreCase(o.getSiteGroupName());
	}

	public String getSiteGroupName() {
		return _siteGroupName;
	}

	public void setSiteGroupName(String siteGroupName) {
		this._siteGroupName = siteGroupName;
	}

}
