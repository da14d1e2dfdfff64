/*
 * Bundles site search criteria as free strings for location, name and tier, plus a result limit;
 * the strings stay null until set.
 */
package s4e.pvsoft.client.dto;

import java.io.Serializable;

public class SiteRequestParam implements Serializable {
	/**
	 * Primitive int, so a limit that was never set reads as 0 rather than null.
	 */
	private int _limit;
	private String _locationCriterion;
	private String _nameCriterion;

	private String _tierCriterion;

	public int getLimit() {
		return _limit;
	}

	public String getLocationCriterion() {
		return _locationCriterion;
	}

	public String getNameCriterion() {
		return _nameCriterion;
	}

	public String getTierCriterion() {
		return _tierCriterion;
	}

	public void setLimit(int limit) {
		this._limit = limit;
	}

	public void setLocationCriterion(String locationCriterionStr) {
		this._locationCriterion = locationCriterionStr;
	}

	public void setNameCriterion(String nameCriterion) {
		this._nameCriterion = nameCriterion;
	}

	public void setTierCriterion(String tierCriterionStr) {
		this._tierCriterion = tierCriterionStr;
	}

}
