/*
 * Converts tags between DTO and entity form, updating a stored tag found through TagDLO by id or
 * creating one that carries the server id.
 */
package s4e.pvsoft.model.converter;

import s4e.pvsoft.client.dto.TagDTO;
import s4e.pvsoft.model.TagDLO;
import s4e.pvsoft.model.entity.TagEntity;

public class TagConverter {

	public static TagEntity toTagEntity(TagDTO tagDTO, TagEntity sourceEntity) {

		if (tagDTO == null) {
			return null;
		}

		TagEntity target = sourceEntity;
		if (target == null) {
			target = new TagEntity();
			target.setServerId(tagDTO.getId());
		}

		target.setType(tagDTO.getType());
		target.setNavigable(tagDTO.getNavigable());
		target.setTag(tagDTO.getTag());
		target.setSitesIds(tagDTO.getSiteIds());
		return target;
	}

	public static TagEntity toTagEntity(TagDTO tagDTO) {
		if (tagDTO == null) {
			return null;
		}
		TagEntity sourceEntity = null;
		if (tagDTO.getId() != null) {
			sourceEntity = TagDLO.get().getTag(tagDTO.getId());
		}
		return toTagEntity(tagDTO, sourceEntity);
	}

	/**
	 * A null entity, or one without a server id, yields an empty DTO. Otherwise only the id and
	 * tag text are copied; type, navigable flag and site ids are not.
	 */
	public static TagDTO toTagDTO(TagEntity tagEntity) {
		TagDTO target = new TagDTO();

		if (tagEntity != null && tagEntity.getServerId() != null) {
			target.setId(tagEntity.getServerId());
			target.setTag(tagEntity.getTag());
		}

		return target;
	}

}
