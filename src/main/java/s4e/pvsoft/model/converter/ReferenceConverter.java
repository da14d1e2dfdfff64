/*
 * Converts reference DTOs into ReferenceEntity objects that carry a type and organization id given
 * by the caller. It also builds id-only reference DTOs for the way back. The three-argument
 * toReferenceEntity reuses the entity ReferenceDLO has stored under the DTO id, or creates one.
 */
package s4e.pvsoft.model.converter;

import s4e.pvsoft.client.dto.OrganizationReferencePropertyDTO;
import s4e.pvsoft.client.dto.ReferenceDTO;
import s4e.pvsoft.model.ReferenceDLO;
import s4e.pvsoft.model.entity.ReferenceEntity;
import s4e.pvsoft.model.entity.ReferencePropertyEntity;

public class ReferenceConverter {
	public static ReferenceEntity toReferenceEntity(ReferenceDTO dto, ReferenceEntity entity, Integer type, Integer orgId) {
		if(dto == null)
			return null;
		if(entity == null) {
			entity = new ReferenceEntity();
			entity.setServerId(dto.getId());
		}
		
		// A null code, name or description keeps the entity's current value, so a partial DTO only
		// updates the values it carries.
		if(dto.getCode() != null)
			entity.setCode(dto.getCode());
		if(dto.getName() != null)
			entity.setName(dto.getName());
		if(dto.getDescription() != null)
			entity.setDescription(dto.getDescription());
		
		// The list is cleared first, so converting onto a stored entity replaces the
		// properties it already holds. getProperties() must not return null.
		if(dto.getProperties() != null) {
			entity.getProperties().clear();
			for(OrganizationReferencePropertyDTO property : dto.getProperties()) {
				ReferencePropertyEntity referencePropertyEntity = new ReferencePropertyEntity();
				referencePropertyEntity.setCode(property.getCode());
				referencePropertyEntity.setValue(property.getValue());
				
				entity.getProperties().add(referencePropertyEntity);
			}
		}
		// The type, server id and org id are always overwritten, on an existing entity too.
		entity.setType(type);
		entity.setServerId(dto.getId());
		entity.setOrgId(orgId);
		return entity;
	}
	
	public static ReferenceEntity toReferenceEntity(ReferenceDTO dto, Integer type, Integer orgId) {
		if(dto == null)
			return null;
		ReferenceEntity entity = null;
		if(dto.getId() != null)
			entity = ReferenceDLO.get().getReference(dto.getId());
		return toReferenceEntity(dto, entity, type, orgId);
	}
	
	/**
	 * Only the id is set; every other field keeps the constructor's default.
	 */
	public static ReferenceDTO toReferenceDTO(Integer serverId) {
		ReferenceDTO dto = new ReferenceDTO();
		dto.setId(serverId);
		return dto;
	}
	
}
