/*
 * Converts checklist DTOs into CheckListEntity objects that must be linked to a checklist
 * definition already stored locally. The one-argument form fetches the stored checklist or builds
 * one from the DTO, then hands it to the two-argument form. That form fills the entity only when
 * CheckListDefinitionDLO finds the definition.
 */
package s4e.pvsoft.model.converter;

import s4e.pvsoft.client.dto.CheckListDTO;
import s4e.pvsoft.model.CheckListDLO;
import s4e.pvsoft.model.CheckListDefinitionDLO;
import s4e.pvsoft.model.entity.CheckListDefinitionEntity;
import s4e.pvsoft.model.entity.CheckListEntity;

public class CheckListConverter {
	public static CheckListEntity toCheckListEntity(CheckListDTO checkListDTO, CheckListEntity entity) {
		if(checkListDTO == null)
			return null;
		if(entity == null) {
			entity = new CheckListEntity();
		}
		// The DTO's checklist definition must not be null. When the definition is not found, this
		// method returns null and leaves the passed entity untouched.
		CheckListDefinitionEntity checkListDefinitionEntity = CheckListDefinitionDLO.get().getCheckListDefinition(checkListDTO.getCheckListDefinition().getId());
		if(checkListDefinitionEntity != null) {
			entity.setTicketId(checkListDTO.getTicketId());
			entity.setFieldValue(checkListDTO.getFields());
			entity.setDate(checkListDTO.getUpdatedDate());
			entity.setServerId(checkListDTO.getId());
			entity.setCheckListDefinitionEntityId(checkListDefinitionEntity);
			entity.setVersion(checkListDTO.getVersion());
			entity.setUser(UserConverter.toUserEntity(checkListDTO.getUpdatedBy()));
			// The local id is taken from the stored checklist with the same server id, so the
			// entity keeps its local identity.
			CheckListEntity checkListEntity = CheckListDLO.get().getCheckList(checkListDTO.getId());
			if(checkListEntity != null)
				entity.setLocalId(checkListEntity.getLocalId());
			return entity;
		}
		return null;
	}
	
	public static CheckListEntity toCheckListEntity(CheckListDTO checkListDTO) {
		if(checkListDTO != null && checkListDTO.getId() != null){
			CheckListEntity entity = CheckListDLO.get().getCheckList(checkListDTO.getId());
			if(entity == null)
				entity = new CheckListEntity(checkListDTO);
			// The result is not checked, so the entity is returned even when the definition lookup
			// failed. Null comes back only for a null DTO or a null id.
			toCheckListEntity(checkListDTO, entity);
			return entity;
		}
		
		return null;
	}
	
}
