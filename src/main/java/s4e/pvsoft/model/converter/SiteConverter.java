/*
 * Translates site data between client DTOs and local SiteEntity objects, and also builds the tag
 * list used to navigate sites. The single-argument entity methods look up any stored entity by the
 * DTO id through SiteDLO and pass it to the longer overloads. Those update that entity in place,
 * or create a new one stamped with the server id. The details conversion runs the light conversion
 * first, then adds power station, contact, address, date and tag data on top; toSiteDetailsDTO
 * goes the other way.
 */
package s4e.pvsoft.model.converter;

import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.client.dto.SiteDetailsDTO;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.TagDTO;
import s4e.pvsoft.client.dto.hardware.PowerStationInformationsDTO;
import s4e.pvsoft.model.SiteDLO;
import s4e.pvsoft.model.SiteTag;
import s4e.pvsoft.model.entity.SiteEntity;

public class SiteConverter {

	/**
	 * Returns a synthetic "Tout" entry first, followed by each navigable tag in input order;
	 * non-navigable tags are dropped. For input [A navigable, B not navigable] the result is
	 * [Tout, A]. The input list must not be null.
	 */
	public static List<SiteTag> toSiteTags (List<TagDTO> sitesTagsDTO) {

		// add all
		List<SiteTag> listSiteTag = new ArrayList<SiteTag>();
		TagDTO rootTag = new TagDTO();
		rootTag.setNavigable(true);
		rootTag.setTag("Tout");
		// The root entry carries no id, unlike the server tags added after it.
		rootTag.setId(null);
		SiteTag rootSiteTag = new SiteTag();
		rootSiteTag.setTagDTO(rootTag);
		listSiteTag.add(rootSiteTag);

		for (TagDTO tagDTO : sitesTagsDTO) {
			if (!tagDTO.isNavigable()) {
				continue;
			}

			SiteTag siteCat = new SiteTag();
			siteCat.setTagDTO(tagDTO);
			listSiteTag.add(siteCat);
		}
		return listSiteTag;
	}

	public static SiteEntity toSiteLightEntity(SiteLightDTO siteLightDTO, SiteEntity sourceEntity) {

		if (siteLightDTO == null) {
			return null;
		}

		// A stored entity is reused so it is updated in place; only a freshly created one receives
		// the DTO id as server id, so an existing entity keeps its own.
		SiteEntity target = sourceEntity;
		if (target == null) {
			target = new SiteEntity();
			target.setServerId(siteLightDTO.getId());
		}

		target.setHidden(siteLightDTO.getHidden());
		target.setProgress(siteLightDTO.getProgress());
		target.setReadonly(siteLightDTO.getReadonly());
		target.setName(siteLightDTO.getName());
		target.setReference(siteLightDTO.getReference());

		return target;
	}

	public static SiteEntity toSiteDetailsEntity(SiteDetailsDTO siteDetailsDTO,
			PowerStationInformationsDTO psi, SiteEntity sourceEntity) {
		SiteEntity target = toSiteLightEntity(siteDetailsDTO, sourceEntity);


		// The power station data is tied to the site through the DTO id.
		target.setPowerStationInformations(PowerStationInformationsConverter.toPowerStationInformationsEntity(
				psi, siteDetailsDTO.getId()));
		target.setOwnerContact(ContactConverter.toContactEntity(siteDetailsDTO.getTierContact()));
		target.setAddress(AddressConverter.toAddressEntity(siteDetailsDTO.getAddress()));
		target.setProductionDate(siteDetailsDTO.getProductionDate());
		target.setAcquisitionDate(siteDetailsDTO.getAcquisitionDate());
		// A missing tag list becomes an empty list, so the entity never holds null tags after this
		// conversion.
		if(siteDetailsDTO.getTags() !=null) {
			target.setTags(siteDetailsDTO.getTags());
		}else {
			target.setTags(new ArrayList<>());
		}

		return target;

	}

	public static SiteEntity toSiteLightEntity(SiteLightDTO siteLightDTO) {
		if (siteLightDTO == null) {
			return null;
		}

		SiteEntity sourceEntity = null;
		// A DTO without an id has no stored counterpart, so the overload creates a new entity.
		if (siteLightDTO.getId() != null) {
			sourceEntity = SiteDLO.get().getSite(siteLightDTO.getId());
		}
		return toSiteLightEntity(siteLightDTO, sourceEntity);
	}

	public static SiteEntity toSiteDetailsEntity(SiteDetailsDTO siteDetailsDTO,
			PowerStationInformationsDTO psi) {
		if (siteDetailsDTO == null) {
			return null;
		}

		SiteEntity sourceEntity = null;
		if (siteDetailsDTO.getId() != null) {
			sourceEntity = SiteDLO.get().getSite(siteDetailsDTO.getId());
		}
		return toSiteDetailsEntity(siteDetailsDTO, psi, sourceEntity);
	}

	/**
	 * The entity must not be null. Hidden, progress, readonly and power station data are not
	 * copied back, and the contact is converted only when present, leaving the DTO's contact unset
	 * otherwise.
	 */
	public static SiteDetailsDTO toSiteDetailsDTO(SiteEntity siteEntity) {

		SiteDetailsDTO target = new SiteDetailsDTO();
		target.setId(siteEntity.getServerId());
		target.setName(siteEntity.getName());
		target.setReference(siteEntity.getReference());
		target.setProductionDate(siteEntity.getProductionDate());
		target.setAcquisitionDate(siteEntity.getAcquisitionDate());
		target.setAddress(AddressConverter.toAddressDTO(siteEntity.getAddress()));
		if (siteEntity.getOwnerContact() != null) {
			target.setTierContact(ContactConverter.toContactDTO(siteEntity.getOwnerContact()));
		}

		target.setTags(siteEntity.getTags());

		return target;
	}

}
