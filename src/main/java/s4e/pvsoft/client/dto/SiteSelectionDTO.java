/*
 * Each criterion is a list of ids. The single-value setters create the list on first use and
 * append to it, while the single-value getters return the first id or null. equals and hashCode
 * compare the four lists as unordered id collections together with the monitored flag; byAccount
 * takes no part in either. The static factories build a selection from one chosen object or from
 * one site id.
 */
package s4e.pvsoft.client.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A class to store site selection (site groups OR sites OR GPS tag OR user tag
 * OR all monitored sites OR all sites OR all sites of an account)
 * 
 */
public class SiteSelectionDTO implements Serializable {
	private List<Integer> _accounts;
	private List<Integer> _siteGroups;
	private List<Integer> _sites;
	private List<Integer> _tags;
	/**
	 * Defaults to true; isMonitored also treats null as true, while getMonitored returns the raw
	 * value.
	 */
	private Boolean monitored = true;
	private Boolean byAccount = false;

	public Integer getTag() {
		if ((_tags == null) || (_tags.isEmpty())) {
			return null;
		}
		return _tags.get(0);
	}

	/**
	 * Appends rather than replaces, the same as addSite: setSite(4) then setSite(9) leaves [4, 9],
	 * and getSite still returns 4.
	 */
	public void setSite(Integer siteId) {
		if (_sites == null) {
			_sites = new ArrayList<Integer>();
		}
		_sites.add(siteId);
	}

	public void setTag(Integer tagId) {
		if (_tags == null) {
			_tags = new ArrayList<Integer>();
		}
		_tags.add(tagId);
	}

	public Integer getSite() {
		if ((_sites == null) || (_sites.isEmpty())) {
			return null;
		}
		return _sites.get(0);
	}

	public void addSite(Integer siteId) {
		if (_sites == null) {
			_sites = new ArrayList<Integer>();
		}
		_sites.add(siteId);
	}

	public void setAccount(Integer accountId) {
		if (_accounts == null) {
			_accounts = new ArrayList<Integer>();
		}
		_accounts.add(accountId);
	}

	public Integer getAccount() {
		if ((_accounts == null) || (_accounts.isEmpty())) {
			return null;
		}
		return _accounts.get(0);
	}

	public void setSiteGroup(Integer siteGroupId) {
		if (_siteGroups == null) {
			_siteGroups = new ArrayList<Integer>();
		}
		_siteGroups.add(siteGroupId);
	}

	public Integer getSiteGroup() {
		if ((_siteGroups == null) || (_siteGroups.isEmpty())) {
			return null;
		}
		return _siteGroups.get(0);
	}

	public boolean isMonitored() {
		return ((monitored == null) || monitored);
	}

	@Override
	public String toString() {
		// The first non-null criterion, in the order account, group, site, tags, names the
		// selection. Tags are tested on the list itself, so an empty tag list prints as "Tags sel
		// []".
		String str = "";
		if (getAccount() != null) {
			str = "Account sel " + getAccount();
		} else if (getSiteGroup() != null) {
			str = "Group sel " + getSiteGroup();
		} else if (getSite() != null) {
			str = "Site sel " + getSite();
		} else if (getTags() != null) {
			str = "Tags sel " + getTags();
		} else {
			str = "All sell";
		}

		if (isMonitored()) {
			str += " monitored";
		}
		return str;
	}

	public boolean equals(Object obj) {
		if (obj instanceof SiteSelectionDTO) {
			SiteSelectionDTO dto = (SiteSelectionDTO) obj;
			// byAccount is not compared, so two selections that differ only in that flag are
			// equal.
			return listEquals(dto._tags, this._tags) && listEquals(dto._siteGroups, this._siteGroups)
					&& listEquals(dto._accounts, this._accounts) && listEquals(dto._sites, this._sites)
					&& (dto.getMonitored() == null ? this.getMonitored() == null
							: dto.getMonitored().equals(this.getMonitored()));
		}
		// For any other type this is Object identity, which gives false here.
		return super.equals(obj);
	}

	/**
	 * Uses only what equals compares and only in a way that equal selections share: whether each
	 * list is null, its size, and the monitored flag.
	 */
	@Override
	public int hashCode() {
		int hash = listHash(_tags);
		hash = 31 * hash + listHash(_siteGroups);
		hash = 31 * hash + listHash(_accounts);
		hash = 31 * hash + listHash(_sites);
		hash = 31 * hash + (getMonitored() == null ? 0 : getMonitored().hashCode());
		return hash;
	}

	private int listHash(List<Integer> ids) {
		return ids == null ? -1 : ids.size();
	}

	/**
	 * The same reference, or both null, matches. Otherwise the sizes must agree and each id of the
	 * first list must appear in the second, so [1, 2] equals [2, 1], while null differs from an
	 * empty list.
	 */
	private boolean listEquals(List<Integer> id1, List<Integer> id2) {
		if (id1 == id2) {
			return true;
		}
		if (id1 == null || id2 == null) {
			return false;
		}

		if (id1.size() != id2.size()) {
			return false;
		}

		for (Integer id : id1) {
			if (!id2.contains(id)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Tests the chosen object's type in a fixed order, so a SiteDTO falls into the site branch and
	 * a SiteGroupAndroidDTO into the group branch. Tag and account ids are skipped when null, and
	 * any other object yields an empty selection with monitored true.
	 */
	public static SiteSelectionDTO factory(Object choosed) {
		SiteSelectionDTO siteSelection = new SiteSelectionDTO();
		if (choosed instanceof TagDTO) {
			TagDTO tag = (TagDTO) choosed;
			if (tag.getId() != null) {
				siteSelection.setTag(tag.getId());
			}
		} else if (choosed instanceof SiteLightDTO) {
			siteSelection.setSite(((SiteLightDTO) choosed).getId());
		} else if (choosed instanceof SiteGroupLightDTO) {
			siteSelection.setSiteGroup(((SiteGroupLightDTO) choosed).getId());
		} else if (choosed instanceof AccountLightDTO) {
			AccountLightDTO account = (AccountLightDTO) choosed;
			if (account.getId() != null) {
				siteSelection.setAccount(account.getId());
			}
		}
		return siteSelection;
	}

	/**
	 * Builds a selection of that one site, leaving monitored at true and byAccount at false.
	 */
	public static SiteSelectionDTO factoryWithSite(Integer siteId) {
		SiteSelectionDTO dto = new SiteSelectionDTO();
		dto.setSite(siteId);
		return dto;
	}

	public List<Integer> getAccounts() {
		return _accounts;
	}

	public Boolean getByAccount() {
		return this.byAccount;
	}

	public Boolean getMonitored() {
		return this.monitored;
	}

	public List<Integer> getSiteGroups() {
		return _siteGroups;
	}

	public List<Integer> getSites() {
		return _sites;
	}

	public List<Integer> getTags() {
		return _tags;
	}

	public Boolean isByAccount() {
		return this.byAccount;
	}

	public void setAccounts(List<Integer> accounts) {
		this._accounts = accounts;
	}

	public void setByAccount(Boolean byAccount) {
		this.byAccount = byAccount;
	}

	public void setMonitored(Boolean monitored) {
		this.monitored = monitored;
	}

	public void setSiteGroups(List<Integer> siteGroups) {
		this._siteGroups = siteGroups;
	}

	public void setSites(List<Integer> sites) {
		this._sites = sites;
	}

	public void setTags(List<Integer> tags) {
		this._tags = tags;
	}

}
