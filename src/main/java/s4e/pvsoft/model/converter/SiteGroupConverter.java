/*
 * Converts a site group DTO received from the client into a SiteGroupEntity, flattening
 * maintainers into prefixed id strings and sites into a sorted list of ids. The one-argument
 * overload fetches any stored group through SiteGroupDLO by the DTO id and delegates to the other.
 * As a result, an existing entity is updated in place rather than duplicated.
 */
package s4e.pvsoft.model.converter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import s4e.pvsoft.client.dto.SiteGroupAndroidDTO;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.UserOrTagLightDTO;
import s4e.pvsoft.model.SiteGroupDLO;
import s4e.pvsoft.model.entity.SiteGroupEntity;

public class SiteGroupConverter {

	public static SiteGroupEntity toSiteGroupEntity(SiteGroupAndroidDTO siteGroupDTO, SiteGroupEntity sourceEntity) {

		if (siteGroupDTO == null)
			return null;

		SiteGroupEntity target = sourceEntity;
		if (target == null) {
			target = new SiteGroupEntity();
			target.setServerId(siteGroupDTO.getId());
		}

		// users are stored as "U<id>", tags as "T<id>"
		ArrayList<String> workUserTagIds = new ArrayList<String>();
		// The work user/tag list must not be null. An item with user id 12 becomes "U12" and skips
		// the tag check, so a user wins over a tag on the same item. An item with tag id 5 becomes
		// "T5". Items with neither id are dropped.
		for (UserOrTagLightDTO item : siteGroupDTO.getWorkUserOrTags()) {

			if (item.getUser() != null && item.getUser().getId() != null) {
				String userId = "U" + item.getUser().getId();
				workUserTagIds.add(userId);
				continue;
			}

			if (item.getTag() != null && item.getTag().getId() != null) {
				String workTagId = "T" + item.getTag().getId();
				workUserTagIds.add(workTagId);
			}
		}
		ArrayList<Integer> siteIds = new ArrayList<Integer>();
		if (siteGroupDTO.getSites() != null && siteGroupDTO.getSites().size() > 0) {
			// Sorts the DTO's own site list in place, so the caller sees the new order, and the
			// ids are collected in that sorted order. A null or empty site list yields an empty id
			// list.
			Collections.sort(siteGroupDTO.getSites());
			for (SiteLightDTO siteLightDTO : siteGroupDTO.getSites()) {
				siteIds.add(siteLightDTO.getId());
			}
		}
		target.setMaintainersIds(workUserTagIds);
		target.setSitesIds(siteIds);

		// The manager id is null unless both the maintenance manager and its user are present.
		target.setMaintainerManager(
				(siteGroupDTO.getMaintenanceManager() != null
						&& siteGroupDTO.getMaintenanceManager().getUser() != null)
								? siteGroupDTO.getMaintenanceManager().getUser().getId()
								: null);

		target.setSiteGroupName(siteGroupDTO.getSiteGroupName());

		return target;
	}

	public static SiteGroupEntity toSiteGroupEntity(SiteGroupAndroidDTO siteGroupDTO) {
		if (siteGroupDTO == null) {
			return null;
		}

		SiteGroupEntity sourceEntity = null;
		if (siteGroupDTO.getId() != null) {
			sourceEntity = SiteGroupDLO.get().getSiteGroup(siteGroupDTO.getId());
		}
		return toSiteGroupEntity(siteGroupDTO, sourceEntity);
	}
}
