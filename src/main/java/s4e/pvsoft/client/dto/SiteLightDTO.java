/*
 * Builds display names from reference and name with readonly and hidden markers, and orders sites
 * by that full name; toString and compareTo both go through getFullName. The readonly and hidden
 * getters turn null into false, which getFullName relies on when it tests them.
 */
package s4e.pvsoft.client.dto;

/**
 * Site with all necessary attributes to have an overview
 */
public class SiteLightDTO extends DTO implements Comparable<SiteLightDTO> {
	private Boolean _hidden;
	private Double _latitude;
	private Double _longitude;
	private boolean _monitored;
	private String _name;
	private Double _nominalPower;
	private Integer _progress;
	private Boolean _readonly;
	private String _reference;
	private Integer _siteCategory;
	private Integer _siteType;

	public SiteLightDTO() {
		super();
	}

	/**
	 * Copies only id, name, progress, reference and hidden from the SiteDTO; readonly,
	 * coordinates, nominal power, the monitored flag, category and type stay unset.
	 */
	public SiteLightDTO(SiteDTO siteDTO) {
		this.setId(siteDTO.getId());
		this.setName(siteDTO.getName());

		this.setProgress(siteDTO.getProgress());

		this.setReference(siteDTO.getReference());
		this.setReference(siteDTO.getReference());

		this.setHidden(siteDTO.getHidden());
	}

	public String toString() {
		return getFullName();
	}

	/**
	 * Prefixes the reference and a dash when the reference is non-empty, then appends one marker:
	 * (R,H) for readonly and hidden, or (R) or (H) for just one. For example, reference "A12" and
	 * name "Roof" with readonly only give "A12 - Roof (R)"; with an empty reference the result is
	 * "Roof (R)".
	 */
	public String getFullName() {
		String nameStr = null;
		if (this.getReference() == null || this.getReference().isEmpty()) {
			nameStr = this.getName();
		} else {
			nameStr = this.getReference() + " - " + this.getName();
		}

		if (this.getReadonly() && this.getHidden()) {
			nameStr += " (R,H)";
		} else if (this.getReadonly()) {
			nameStr += " (R)";
		} else if (this.getHidden()) {
			nameStr = nameStr + " (H)";
		}
		return nameStr;
	}

	/**
	 * Compare 2 sites according to their full name. The order is ascending.
	 * 
	 * @param otherSite
	 *            the other site
	 * 
	 * @return 1 if the other site is null, otherwise the result of comparing
	 *         the full names
	 */
	public int compareTo(SiteLightDTO otherSite) {
		if (otherSite != null) {
			String name = this.getFullName();
			String otherName = otherSite.getFullName();
			// getFullName yields null only when the reference is null or empty, the name is null
			// and no marker applies; such sites sort first.
			if (name == null) {
				return otherName == null ? 0 : -1;
			}
			if (otherName == null) {
				return 1;
			}
			// Case-sensitive String order, unlike the site group ordering, which ignores case.
			return name.compareTo(otherName);
		}
		return 1;
	}

	public Boolean getReadonly() {
		// Returns false for an unset value, so callers can unbox it without a null check.
		return _readonly == null ? false : _readonly;
	}

	public Boolean getHidden() {
		return _hidden == null ? false : _hidden;
	}

	public Double getLatitude() {
		return _latitude;
	}

	public Double getLongitude() {
		return _longitude;
	}

	public String getName() {
		return _name;
	}

	public Double getNominalPower() {
		return _nominalPower;
	}

	public Integer getProgress() {
		return _progress;
	}

	public String getReference() {
		return _reference;
	}

	public Integer getSiteCategory() {
		return _siteCategory;
	}

	public void setHidden(Boolean hidden) {
		this._hidden = hidden;
	}

	public void setLatitude(Double latitude) {
		this._latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this._longitude = longitude;
	}

	public void setName(String name) {
		this._name = name;
	}

	public void setNominalPower(Double nominalPower) {
		this._nominalPower = nominalPower;
	}

	public void setProgress(Integer progress) {
		this._progress = progress;
	}

	public void setReadonly(Boolean readonly) {
		this._readonly = readonly;
	}

	public void setReference(String reference) {
		this._reference = reference;
	}

	public void setSiteCategory(Integer siteCategory) {
		this._siteCategory = siteCategory;
	}

}
