/*
 * Builds checklist definition and checklist template entities from their light DTOs and tags each
 * one with the organization id passed in. Each wrapper looks the entity up by server id in its
 * DLO, builds it from the DTO when it is absent, and otherwise fills it through the overload that
 * takes the entity. Converting a template also converts its site and ticket categories through
 * ReferenceConverter and its definition through this class, so one template call can read and
 * build several kinds of entity.
 */
package s4e.pvsoft.model.converter;

import s4e.pvsoft.client.dto.CheckListDefinitionLightDTO;
import s4e.pvsoft.client.dto.ChecklistTemplateLightDTO;
import s4e.pvsoft.client.net.json.JSONSerializer;
import s4e.pvsoft.model.CheckListDefinitionDLO;
import s4e.pvsoft.model.ChecklistTemplateLightDLO;
import s4e.pvsoft.model.entity.CheckListDefinitionEntity;
import s4e.pvsoft.model.entity.CheckListTemplateEntity;

public class CheckListDefinitionConverter {
	/**
	 * Neither argument may be null. The description is stored as the JSON string made by
	 * JSONSerializer.
	 */
	public static CheckListDefinitionEntity toCheckListDefinitionEntity (CheckListDefinitionLightDTO definitionLightDTO, CheckListDefinitionEntity entity, Integer orgId){
		entity.setName(definitionLightDTO.getName());
		entity.setKey(definitionLightDTO.getKey());
		entity.setScreenDesc(JSONSerializer.toJSonString(definitionLightDTO.getDesc()));
		entity.setServerId(definitionLightDTO.getId());
		entity.setOrgId(orgId);
		return entity;
	}
	
	public static CheckListDefinitionEntity toCheckListDefinitionEntity (CheckListDefinitionLightDTO definitionLightDTO, Integer orgId){
		if(definitionLightDTO != null && definitionLightDTO.getId() != null){
			CheckListDefinitionEntity entity = CheckListDefinitionDLO.get().getCheckListDefinition(definitionLightDTO.getId());
			// A newly built definition only gets the org id here; its other fields come from the
			// constructor that takes the DTO.
			if(entity == null){
				entity= new CheckListDefinitionEntity(definitionLightDTO);
				entity.setOrgId(orgId);
			}
			else{
				toCheckListDefinitionEntity(definitionLightDTO, entity, orgId);
			}
			return entity;
		}
		
		return null;
	}
	
	/**
	 * Neither definitionDTO nor entity may be null. Each category's own id is passed as the type
	 * argument of ReferenceConverter.toReferenceEntity.
	 */
	public static CheckListTemplateEntity toCheckListTemplateEntity (ChecklistTemplateLightDTO definitionDTO, CheckListTemplateEntity entity, Integer orgId){
		entity.setServerId(definitionDTO.getId());
		entity.setOrgId(orgId);
		if(definitionDTO.getSiteCategory() != null)
			entity.setSiteCategory(ReferenceConverter.toReferenceEntity(definitionDTO.getSiteCategory(), definitionDTO.getSiteCategory().getId(), orgId));
		if(definitionDTO.getTicketCategory() != null)
			entity.setTicketCategory(ReferenceConverter.toReferenceEntity(definitionDTO.getTicketCategory(), definitionDTO.getTicketCategory().getId(), orgId));
		
		// The definition is set to null when the template's definition or its id is null.
		entity.setDefinitionEntity(CheckListDefinitionConverter.toCheckListDefinitionEntity(definitionDTO.getCheckListDefinition(), orgId));
		return entity;
	}
	
	public static CheckListTemplateEntity toCheckListTemplateEntity (ChecklistTemplateLightDTO definitionDTO, Integer orgId){
		if(definitionDTO != null && definitionDTO.getId() != null){
			

			CheckListTemplateEntity entity = ChecklistTemplateLightDLO.get().getCheckListTemplate(definitionDTO.getId());
			// Unlike a definition, a new template is still filled through the three-argument
			// overload after it is constructed.
			if(entity == null){
				entity = new CheckListTemplateEntity(definitionDTO);
				toCheckListTemplateEntity(definitionDTO, entity, orgId);
			}
			else
				toCheckListTemplateEntity(definitionDTO, entity, orgId);
			return entity;
		}
		
		return null;
	}
	
	
}
