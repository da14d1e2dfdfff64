/*
 * Maps task template DTOs onto entities, reusing a template fetched through TaskTemplateDLO by id
 * or creating a new one with the DTO id as server id. Only three category references are copied,
 * each resolved through ReferenceConverter with its own reference type and the caller's
 * organisation id.
 */
package s4e.pvsoft.model.converter;

import s4e.pvsoft.client.dto.TaskTemplateDTO;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.TaskTemplateDLO;
import s4e.pvsoft.model.entity.TaskTemplateEntity;

public class TaskTemplateConverter {

	public static TaskTemplateEntity toTaskTemplateEntity(TaskTemplateDTO sourceDTO, TaskTemplateEntity entity,
			Integer oldOrganisationId) {
		if (sourceDTO == null)
			return null;

		TaskTemplateEntity target;
		if (entity == null) {
			target = new TaskTemplateEntity();
			target.setServerId(sourceDTO.getId());
		} else {
			target = entity;
		}

		// Each category is set from whatever ReferenceConverter returns for the DTO value,
		// including a null one. The previous value on a reused entity is therefore replaced on
		// every call.
		target.setSiteCategory(ReferenceConverter.toReferenceEntity(
				sourceDTO.getSiteCategory(), DaoConstant.REFERENCE_TYPE_SITE_CATEGORY,
				oldOrganisationId));
		target.setTicketCategory(ReferenceConverter.toReferenceEntity(
				sourceDTO.getTicketCategory(), DaoConstant.REFERENCE_TYPE_TICKET_CATEGORY,
				oldOrganisationId));
		target.setTaskCategory(ReferenceConverter.toReferenceEntity(
				sourceDTO.getTaskCategory(), DaoConstant.REFERENCE_TYPE_TASK_CATEGORY,
				oldOrganisationId));


		return target;
	}

	public static TaskTemplateEntity toTaskTemplateEntity(TaskTemplateDTO sourceDTO, Integer oldorganisationId) {
		if (sourceDTO == null) {
			return null;
		}

		TaskTemplateEntity entity = null;
		if (sourceDTO.getId() != null) {
			entity = TaskTemplateDLO.get().getTaskTemplate(sourceDTO.getId());
		}
		return toTaskTemplateEntity(sourceDTO, entity, oldorganisationId);
	}

}
