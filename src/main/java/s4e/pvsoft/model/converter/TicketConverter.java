/*
 * Converts tickets between server transfer objects and local entities in both directions, and maps
 * a ticket's type and severity to display resources. Inbound, toTicketEntity(TicketDTO) looks up
 * the stored ticket by server id through TicketDLO and hands it to the two-argument overload. That
 * overload first fills the summary fields through toTicketLightEntity, then copies details and
 * nested lists, and stores each check list through CheckListDLO as a side effect. Outbound,
 * toNewTicketDTO rebuilds a TicketDTO, turning the task category, warehouse and article text kept
 * on the entity back into server ids. It does this by name matching against references taken from
 * organization shared information or from the local DLOs.
 */
package s4e.pvsoft.model.converter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.CheckListDTO;
import s4e.pvsoft.client.dto.CheckListDefinitionLightDTO;
import s4e.pvsoft.client.dto.DocumentDTO;
import s4e.pvsoft.client.dto.OrganizationSharedInformationsDTO;
import s4e.pvsoft.client.dto.SignatureDTO;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.StockArticleLightDTO;
import s4e.pvsoft.client.dto.StockUsageDTO;
import s4e.pvsoft.client.dto.TagDTO;
import s4e.pvsoft.client.dto.TaskDTO;
import s4e.pvsoft.client.dto.TaskTemplateDTO;
import s4e.pvsoft.client.dto.TicketCommentDTO;
import s4e.pvsoft.client.dto.TicketDTO;
import s4e.pvsoft.client.dto.TicketLightDTO;
import s4e.pvsoft.client.dto.TicketPropertyDTO;
import s4e.pvsoft.client.dto.UserLightDTO;
import s4e.pvsoft.model.CheckListDLO;
import s4e.pvsoft.model.CheckListDefinitionDLO;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.ReferenceDLO;
import s4e.pvsoft.model.SiteDLO;
import s4e.pvsoft.model.StockArticleDLO;
import s4e.pvsoft.model.TaskTemplateDLO;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.entity.CheckListDefinitionEntity;
import s4e.pvsoft.model.entity.CheckListEntity;
import s4e.pvsoft.model.entity.DocumentEntity;
import s4e.pvsoft.model.entity.ReferenceEntity;
import s4e.pvsoft.model.entity.SignatureEntity;
import s4e.pvsoft.model.entity.SiteEntity;
import s4e.pvsoft.model.entity.StockArticleEntity;
import s4e.pvsoft.model.entity.StockEntity;
import s4e.pvsoft.model.entity.TaskEntity;
import s4e.pvsoft.model.entity.TaskTemplateEntity;
import s4e.pvsoft.model.entity.TicketCommentEntity;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.model.entity.UserEntity;
import s4e.pvsoft.tools.FontAwesomeManager;
import s4e.pvsoft.tools.ListHelper;
import s4e.pvsoft.tools.NumberTools;
import s4e.pvsoft.tools.SharedTicketHelper;

/**
 * Holds only static methods; its only state is the four public color strings that getColorResource
 * returns.
 */
public class TicketConverter {

	/**
	 * Fills the summary fields onto the given entity, or onto a new one when none is passed. A
	 * null DTO returns null even if an entity was supplied. Category, site and hardware fields are
	 * written only when the matching DTO part is present, so on a reused entity an absent part
	 * leaves the earlier values in place instead of clearing them.
	 */
	public static TicketEntity toTicketLightEntity(TicketLightDTO ticketLightDTO, TicketEntity ticketEntity) {
		if (ticketLightDTO == null) {
			return null;
		}
		// Only a newly created entity takes its server id from the DTO; a reused entity keeps the
		// server id it already has.
		if (ticketEntity == null) {
			ticketEntity = new TicketEntity();
			ticketEntity.setServerId(ticketLightDTO.getId());
		}

		ticketEntity.setTicketNumber(ticketLightDTO.getTicketNumber());

		ticketEntity.setCreatedTime(ticketLightDTO.getCreatedTime());
		ticketEntity.setTitle(ticketLightDTO.getTitle());
		ticketEntity.setSeverity(ticketLightDTO.getSeverity());

		ticketEntity.setStatus(ticketLightDTO.getStatus());
		ticketEntity.setType(ticketLightDTO.getType());
		ticketEntity.setScheduledDate(ticketLightDTO.getScheduledDate());
		if (ticketLightDTO.getCategory() != null) {
			ticketEntity.setCategory(ticketLightDTO.getCategory().getName());
			ticketEntity.setCategoryId(ticketLightDTO.getCategory().getId());
		}

		if (ticketLightDTO.getPowerStation() != null) {
			ticketEntity.setSiteName(ticketLightDTO.getPowerStation().getFullName());
            ticketEntity.setSiteId(ticketLightDTO.getPowerStation().getId());
			ticketEntity.setSiteReference(ticketLightDTO.getPowerStation().getReference());
			ticketEntity.setSiteTypeId(ticketLightDTO.getPowerStation().getSiteCategory());
		}
		if(ticketLightDTO.getHardware() != null) {
			ticketEntity.setHardwareId(ticketLightDTO.getHardware().getId());
			ticketEntity.setHardwareName(ticketLightDTO.getHardware().getName());
			ticketEntity.setHardwareSerial(ticketLightDTO.getHardware().getSerialNumber());
		}

		return ticketEntity;
	}

	/**
	 * Returns null when ticketDTO is null, because toTicketLightEntity returns null and the block
	 * below is skipped. Otherwise it expects getTicketProperties, getComments, getTasks and
	 * getStockUsages to be non-null, since it loops over them directly. Each check list also needs
	 * non-null docs and a definition. The entity is changed in place and returned, and known check
	 * lists are written to CheckListDLO along the way.
	 */
	public static TicketEntity toTicketEntity(TicketDTO ticketDTO, TicketEntity ticketEntity) {

		// The TicketDTO is passed where a TicketLightDTO is expected, so the summary fields come
		// from the same object before the detail fields are added.
		ticketEntity = toTicketLightEntity(ticketDTO, ticketEntity);
		if (ticketEntity != null) {

			ticketEntity.setDetails(ticketDTO.getDetails());
			ticketEntity.setModified(ticketDTO.getModified());
			ticketEntity.setWorkTermDate(ticketDTO.getWorkTermDate());
			ticketEntity.setWorkStartDate(ticketDTO.getWorkStartDate());
			ticketEntity.setWorkEndDate(ticketDTO.getWorkEndDate());
			ticketEntity.setResolution(ticketDTO.getResolution());
			ticketEntity.setSolved(ticketDTO.getSolved());
			ticketEntity.setFacture(ticketDTO.getMaintainerInvoiceRef());
			ticketEntity.setPendingAndroidDocs(ticketDTO.getPendingAndroidDocs());
			ticketEntity.setNewPendingAndroidDocs(ticketDTO.getNewPendingAndroidDocs());
			ticketEntity.setOriginOrganization(ticketDTO.getOriginOrganization());
			ticketEntity.setWorkOrganization(ticketDTO.getWorkOrganization());
			ticketEntity.setSubscriptions(ListHelper.listToString(ticketDTO.getSubscriptions()));

			if (ticketDTO.getPowerStation() != null) {
				ticketEntity.setSiteCategory(ticketDTO.getPowerStation().getSiteCategory());
			}
			if (ticketDTO.getAssociatedTicket() != null) {
				ticketEntity.setAssociatedTicketId(ticketDTO.getAssociatedTicket().getId());
				ticketEntity.setAssociatedTicketName(ticketDTO.getAssociatedTicket().getTitle());
				ticketEntity.setAssociatedTicketNumber(ticketDTO.getAssociatedTicket().getTicketNumber());
			}
			// Maintenance tag ids are replaced only when the DTO carries a list, whereas the plain
			// tag ids below are always replaced, with an empty list when the DTO has none.
			if (ticketDTO.getMaintenanceTags() != null) {
				ArrayList<Integer> ids = new ArrayList<>();
				for (TagDTO tagDTO : ticketDTO.getMaintenanceTags()) {
					ids.add(tagDTO.getId());
				}
				ticketEntity.setMaintenanceTagIds(ids);
			}
			ArrayList<Integer> tagIds = new ArrayList<>();
			if (ticketDTO.getTags() != null) {
				for (TagDTO tagDTO : ticketDTO.getTags()) {
					tagIds.add(tagDTO.getId());
				}
			}
			ticketEntity.setTagIds(tagIds);

			// signatures
			if (ticketDTO.getMaintainerSignature() != null) {
				// A signature is replaced only when the DTO carries one, so a missing signature
				// keeps the one already on a reused entity.
				ticketEntity.setMaintainerSignatureEntity(toSignatureEntity(ticketDTO.getMaintainerSignature()));
			}
			if (ticketDTO.getOwnerSignature() != null) {
				ticketEntity.setOwnerSignatureEntity(toSignatureEntity(ticketDTO.getOwnerSignature()));
			}
			//associated tickets
			if (ticketDTO.getAssociatedTickets() != null) {
				// Copies the associated tickets into a new list, so the entity does not hold the
				// DTO's own list object.
				ArrayList<TicketLightDTO> associatedTickets = new ArrayList<>();
				for (TicketLightDTO t : ticketDTO.getAssociatedTickets()) {
					associatedTickets.add(t);
				}
				ticketEntity.setAssociatedTickets(associatedTickets);
			}

			// Cleared first so a ticket that lost all its tags does not keep an old assigned tag;
			// for tags [A, B], the assigned tag becomes A's text.
			ticketEntity.setAssignedTag(null);
			if (ticketDTO.getTags() != null && ticketDTO.getTags().size() != 0) {
				ticketEntity.setAssignedTag(ticketDTO.getTags().get(0).getTag());
			}

			ticketEntity.setSpentHours(ticketDTO.getSpentHours());
			ticketEntity.setTotalAmount(ticketDTO.getTotalAmount());

			// Properties are matched by fixed name and unknown names are ignored; if a name
			// repeats, the last value wins. The two durations are parsed with
			// NumberTools.parseDouble, while meter readings and scheduled_hours_minutes stay
			// strings. toNewTicketDTO writes these same five names back.
			for (TicketPropertyDTO propertyDTO : ticketDTO.getTicketProperties()) {
				if ("meter_reading_nonconso".equals(propertyDTO.getName())) {
					ticketEntity.setNonConso(propertyDTO.getProperty());
				} else if ("meter_reading_prod".equals(propertyDTO.getName())) {
					ticketEntity.setProduction(propertyDTO.getProperty());
				} else if ("scheduled_duration".equals(propertyDTO.getName())) {
					ticketEntity.setScheduledDuration(NumberTools.parseDouble(propertyDTO.getProperty()));
				} else if ("work_duration".equals(propertyDTO.getName())) {
					ticketEntity.setWorkDuration(NumberTools.parseDouble(propertyDTO.getProperty()));
				} else if ("scheduled_hours_minutes".equals(propertyDTO.getName())) {
					ticketEntity.setScheduledHoursMinutes(propertyDTO.getProperty());
				}
			}

			// Documents are converted one by one in server order and replace the entity's list
			// only when the DTO has a list.
			if (ticketDTO.getDocuments() != null) {
				ArrayList<DocumentEntity> documents = new ArrayList<>();
				for (int i = 0; i < ticketDTO.getDocuments().size(); i++) {
					documents.add(DocumentConverter.toDocumentEntity(ticketDTO.getDocuments().get(i)));
				}
				ticketEntity.setDocuments(documents);
			}

			if (ticketDTO.getServiceContract() != null) {
				ticketEntity.setReference(ticketDTO.getServiceContract().getReference());
			}
			if(ticketDTO.getContactDTO() != null) {
				ticketEntity.setSiteContactFirstName(ticketDTO.getContactDTO().getFirstName());
				ticketEntity.setSiteContactLastName(ticketDTO.getContactDTO().getLastName());
			}

			ticketEntity.setTechnicianOnSite(ticketDTO.isTechnicianOnSite());
			// Creator, work user and assignee are converted without a null check here, so a null
			// comes back as whatever UserConverter.toUserEntity gives for null.
			ticketEntity.setCreatedBy(UserConverter.toUserEntity(ticketDTO.getCreatedBy()));
			ticketEntity.setWorkUser(UserConverter.toUserEntity(ticketDTO.getWorkUser()));
			ticketEntity.setAssignedTo(UserConverter.toUserEntity(ticketDTO.getAssignedTo()));

			// Work users are always replaced, and become an empty list when the DTO has none.
			ArrayList<UserEntity> userEntityList = new ArrayList<>();
			if(ticketDTO.getWorkUsers() != null) {
				for(UserLightDTO u : ticketDTO.getWorkUsers()) {
					userEntityList.add(UserConverter.toUserEntity(u));
				}
			}
			ticketEntity.setWorkUsers(userEntityList);
			// The comment list is rebuilt wholly from the DTO, keeping server id and the deleted
			// and edited flags. toNewTicketDTO uses these later to decide which comments to send
			// back.
			ArrayList<TicketCommentEntity> commentEntities = new ArrayList<>();
			for (int i = 0; i < ticketDTO.getComments().size(); i++) {
				String comment = ticketDTO.getComments().get(i).getComment();
				Long created = ticketDTO.getComments().get(i).getCreated();
				UserEntity user = UserConverter.toUserEntity(ticketDTO.getComments().get(i).getCreatedBy());
				Integer commentServerId = ticketDTO.getComments().get(i).getId();
				boolean isDeleted = ticketDTO.getComments().get(i).getDelete();
				boolean isEdited = ticketDTO.getComments().get(i).getEdited();
				commentEntities.add(new TicketCommentEntity(comment, created, user, commentServerId, isDeleted, isEdited));
			}

			ArrayList<TaskEntity> taskEntities = new ArrayList<>();

			// A task with no category gets an empty category name. toNewTicketDTO matches this
			// name against template names to recover the category id, so an empty name never
			// matches.
			for (int i = 0; i < ticketDTO.getTasks().size(); i++) {
				String taskCat = "";
				if (ticketDTO.getTasks().get(i).getTaskCat() != null) {
					taskCat = ticketDTO.getTasks().get(i).getTaskCat().getName();
				}
				String descriptionCat = ticketDTO.getTasks().get(i).getDescription();
				Double spentHours = ticketDTO.getTasks().get(i).getSpentHours();
				Double cost = ticketDTO.getTasks().get(i).getCost();
				Integer taskId = ticketDTO.getTasks().get(i).getId();
				taskEntities.add(new TaskEntity(taskCat, descriptionCat, spentHours, cost, taskId));

			}

			ArrayList<StockEntity> stockEntities = new ArrayList<>();

			// Each stock usage keeps its article as one label, reference then " | " then name, for
			// example "R12 | Inverter". toNewTicketDTO matches this label against
			// StockArticleEntity.getFullName, so the two formats must agree. The warehouse becomes
			// an empty name when absent, and getStockArticle must be non-null.
			for (int i = 0; i < ticketDTO.getStockUsages().size(); i++) {
				Integer quantity = ticketDTO.getStockUsages().get(i).getQuantity();
				Boolean warranty = ticketDTO.getStockUsages().get(i).getUnderWarranty();
				String article = ticketDTO.getStockUsages().get(i).getStockArticle().getReference() + " | " + ticketDTO.getStockUsages().get(i).getStockArticle().getName();
				String warehouse = ticketDTO.getStockUsages().get(i).getDataWareHouse() != null ? ticketDTO.getStockUsages().get(i).getDataWareHouse().getName() : "";
				String warrantyRef = ticketDTO.getStockUsages().get(i).getWarrantyRef();
				String oldSerialNumber = ticketDTO.getStockUsages().get(i).getOldSerialNumber();
				String newSerialNumber = ticketDTO.getStockUsages().get(i).getNewSerialNumber();
				Integer stockId = ticketDTO.getStockUsages().get(i).getId();
				stockEntities.add(new StockEntity(article, warehouse, quantity, warranty, warrantyRef, oldSerialNumber, newSerialNumber, stockId));
			}


			// Comments, tasks and stock are set only after all three lists are built, and fully
			// replace what a reused entity held.
			ticketEntity.setComments(commentEntities);
			ticketEntity.setTasks(taskEntities);
			ticketEntity.setStock(stockEntities);

			// The ticket keeps check lists as local ids, not server ids. Each built entity copies
			// the local id of the stored check list that has the same server id. It is stored and
			// listed only when its definition is known locally; the others are dropped from the
			// ticket's list.
			ArrayList<Integer> checkListId = new ArrayList<>();
			if (ticketDTO.getCheckList() != null && !ticketDTO.getCheckList().isEmpty()) {
				for (int i = 0; i < ticketDTO.getCheckList().size(); i++) {
					CheckListDTO checkListDTO = ticketDTO.getCheckList().get(i);
					CheckListEntity checkListEntity = new CheckListEntity();
					checkListEntity.setServerId(checkListDTO.getId());
					checkListEntity.setUser(UserConverter.toUserEntity(checkListDTO.getUpdatedBy()));
					checkListEntity.setDate(checkListDTO.getUpdatedDate());
					checkListEntity.setFieldValue(checkListDTO.getFields());
					checkListEntity.setTicketId(checkListDTO.getTicketId());
					checkListEntity.setVersion(checkListDTO.getVersion());

					// get local id
					CheckListEntity checkListEntity2 = CheckListDLO.get().getCheckList(checkListDTO.getId());
					if (checkListEntity2 != null) {
						checkListEntity.setLocalId(checkListEntity2.getLocalId());
					}
					// Rebuilds the per-field document map key by key, converting every document;
					// getDocs must be non-null.
					HashMap<String, ArrayList<DocumentEntity>> docs = new HashMap<>();
					for (String key : checkListDTO.getDocs().keySet()) {
						ArrayList<DocumentEntity> entities = new ArrayList<>();
						for (DocumentDTO d : checkListDTO.getDocs().get(key)) {
							entities.add(DocumentConverter.toDocumentEntity(d));
						}
						docs.put(key, entities);
					}
					checkListEntity.setDocuments(docs);
					// The definition is resolved by its server id among locally stored
					// definitions; getCheckListDefinition must be non-null.
					CheckListDefinitionEntity checkListDefinitionEntity = CheckListDefinitionDLO.get().getCheckListDefinition(checkListDTO.getCheckListDefinition().getId());
					if (checkListDefinitionEntity != null) {
						checkListEntity.setCheckListDefinitionEntityId(checkListDefinitionEntity);
						// save check list and keep its local id
						CheckListDLO.get().store(checkListEntity);
						checkListId.add(checkListEntity.getLocalId());
					}
				}
			}
			// Always set, so a ticket with no check lists ends with an empty id list.
			ticketEntity.setCheckList(checkListId);

			ticketEntity.setDownTimeEntity(DownTimeConverter.toDownTimeEntity(ticketDTO.getDownTime()));
		}
		return ticketEntity;
	}

	/**
	 * Returns null for a null signature, although both callers check for null first; the signature
	 * image is converted through DocumentConverter.
	 */
	private static SignatureEntity toSignatureEntity(SignatureDTO signatureDTO) {
		if (signatureDTO == null) {
			return null;
		}
		SignatureEntity signatureEntity = new SignatureEntity();
		signatureEntity.setFirstName(signatureDTO.getFirstName());
		signatureEntity.setLastName(signatureDTO.getLastName());
		signatureEntity.setDate(signatureDTO.getDate());
		signatureEntity.setType(signatureDTO.getType());
		signatureEntity.setSignatureDocument(DocumentConverter.toDocumentEntity(signatureDTO.getDocumentDTO()));
		return signatureEntity;
	}

	/**
	 * Resolves the locally stored ticket by server id so the summary fields update it in place.
	 * With a null id, or no stored match, a new entity is built.
	 */
	public static TicketEntity toTicketEntity(TicketLightDTO ticketLightDTO) {
		if (ticketLightDTO == null) {
			return null;
		}

		return toTicketLightEntity(ticketLightDTO,
				ticketLightDTO.getId() != null ? TicketDLO.get().getTicket(ticketLightDTO.getId()) : null);
	}

	/**
	 * Same lookup as the light overload, but runs the full conversion, including the check list
	 * storing.
	 */
	public static TicketEntity toTicketEntity(TicketDTO ticketDTO) {
		if (ticketDTO == null) {
			return null;
		}

		return toTicketEntity(ticketDTO, ticketDTO.getId() != null ? TicketDLO.get().getTicket(ticketDTO.getId()) : null);
	}

	/**
	 * Defect maps to the bell icon, event to the calendar and intervention to the wrench. Every
	 * other type, including document, message or null, falls back to the file icon. The entity
	 * must be non-null.
	 */
	public static String getIconResource(Context context, TicketEntity ticketEntity) {

		if (DaoConstant.TICKET_TYPE_DEFECT.equals(ticketEntity.getType()))
			return context.getResources().getString(R.string.icon_bell);
		if (DaoConstant.TICKET_TYPE_EVENT.equals(ticketEntity.getType()))
			return context.getResources().getString(R.string.icon_calendar);
		if (DaoConstant.TICKET_TYPE_INTERVENTION.equals(ticketEntity.getType()))
			return context.getResources().getString(R.string.icon_wrench);
		else
			return context.getResources().getString(R.string.icon_file_lines_v2);
	}

	/**
	 * Must stay in step with getIconResource: the three types with their own icons use
	 * fontawesome-webfont.ttf, and every fallback type uses fa-regular-400.ttf.
	 */
	public static Typeface getIconTypeface(Context context, TicketEntity ticketEntity) {

		if (DaoConstant.TICKET_TYPE_DEFECT.equals(ticketEntity.getType())
				|| DaoConstant.TICKET_TYPE_EVENT.equals(ticketEntity.getType())
				|| DaoConstant.TICKET_TYPE_INTERVENTION.equals(ticketEntity.getType())) {
			return FontAwesomeManager.getTypeface(context, "fontawesome-webfont.ttf");
		}
		return FontAwesomeManager.getTypeface(context, "fa-regular-400.ttf");
	}

	/**
	 * Public and non-final, so any reassignment changes what getColorResource returns for all
	 * later calls.
	 */
	public static String colorLow = "#c8c8c8";
	public static String colorNormal = "#b3b3b3";
	public static String colorWarning = "#F6A800";
	public static String colorCritical = "#E2001A";

	/**
	 * Checks low, critical and warning; a normal, null or unknown severity gets colorNormal.
	 */
	public static String getColorResource(TicketEntity ticketEntity) {
		if (DaoConstant.TICKET_SEVERITY_LOW.equals(ticketEntity.getSeverity()))
			return colorLow;

		if (DaoConstant.TICKET_SEVERITY_CRITICAL.equals(ticketEntity.getSeverity()))
			return colorCritical;

		if (DaoConstant.TICKET_SEVERITY_WARNING.equals(ticketEntity.getSeverity()))
			return colorWarning;
		return colorNormal;
	}

	/**
	 * Defect has no branch of its own and is reached as the fallback, together with null or
	 * unknown types.
	 */
	public static int getTypeString(TicketEntity ticketEntity) {
		if (DaoConstant.TICKET_TYPE_DOCUMENT.equals(ticketEntity.getType()))
			return R.string.ticket_type_document;
		if (DaoConstant.TICKET_TYPE_EVENT.equals(ticketEntity.getType()))
			return R.string.ticket_type_event;
		if (DaoConstant.TICKET_TYPE_INTERVENTION.equals(ticketEntity.getType()))
			return R.string.ticket_type_intervention;
		if (DaoConstant.TICKET_TYPE_MESSAGE.equals(ticketEntity.getType()))
			return R.string.ticket_type_message;

		return R.string.ticket_type_defect;
	}

	/**
	 * Normal severity is the fallback, also used for null or unknown values.
	 */
	public static int getSeverityString(TicketEntity ticketEntity) {
		if (DaoConstant.TICKET_SEVERITY_CRITICAL.equals(ticketEntity.getSeverity()))
			return R.string.ticket_severity_critical;
		if (DaoConstant.TICKET_SEVERITY_WARNING.equals(ticketEntity.getSeverity()))
			return R.string.ticket_severity_warning;
		if (DaoConstant.TICKET_SEVERITY_LOW.equals(ticketEntity.getSeverity()))
			return R.string.ticket_severity_low;

		return R.string.ticket_severity_normal;
	}

	/*
	 * ENTITY TO DTO
	 */

	public static TicketDTO toNewTicketDTO(TicketEntity ticketEntity) {

		// Builds a new TicketDTO from the local entity for sending to the server. Category, site,
		// associated ticket, tags, task categories, warehouses and articles are sent as id-only
		// references. The entity's maintenance tag ids, tasks, stock and comments must be
		// non-null. The DTO's own task, stock usage and comment lists are used without being
		// created here.
		TicketDTO ticketDTO = new TicketDTO();
		ticketDTO.setId(ticketEntity.getServerId());
		ticketDTO.setTitle(ticketEntity.getTitle());
		ticketDTO.setStatus(ticketEntity.getStatus());
		ticketDTO.setSeverity(ticketEntity.getSeverity());
		ticketDTO.setTicketNumber(ticketEntity.getTicketNumber());
		ticketDTO.setType(ticketEntity.getType());
		ticketDTO.setCategory(ReferenceConverter.toReferenceDTO(ticketEntity.getCategoryId()));

		// The site is sent as an id-only SiteLightDTO; the other site fields stay unset.
		SiteLightDTO sTation = new SiteLightDTO();
		sTation.setId(ticketEntity.getSiteId());
        ticketDTO.setPowerStation(sTation);

		ticketDTO.setCreatedTime(ticketEntity.getCreatedTime());
		ticketDTO.setModified(ticketEntity.getModified());

		ticketDTO.setWorkTermDate(ticketEntity.getWorkTermDate());
		ticketDTO.setWorkStartDate(ticketEntity.getWorkStartDate());
		ticketDTO.setWorkEndDate(ticketEntity.getWorkEndDate());

		ticketDTO.setDetails(ticketEntity.getDetails());
		ticketDTO.setSolved(ticketEntity.getSolved());
		ticketDTO.setResolution(ticketEntity.getResolution());

		ticketDTO.setSpentHours(ticketEntity.getSpentHours());
		ticketDTO.setTotalAmount(ticketEntity.getTotalAmount());
		ticketDTO.setMaintainerInvoiceRef(ticketEntity.getFacture());
		ticketDTO.setDetails(ticketEntity.getDetails());
		ticketDTO.setScheduledDate(ticketEntity.getScheduledDate());

		ticketDTO.setPendingAndroidDocs(ticketEntity.getPendingAndroidDocs());
		ticketDTO.setNewPendingAndroidDocs(ticketEntity.getNewPendingAndroidDocs());

		ticketDTO.setOriginOrganization(ticketEntity.getOriginOrganization());
		ticketDTO.setWorkOrganization(ticketEntity.getWorkOrganization());

		if (ticketEntity.getCreatedBy() != null) {
			ticketDTO.setCreatedBy(UserConverter.toUserLightDTO(ticketEntity.getCreatedBy()));
		}

		// The associated ticket is always attached, even when the entity's associated ticket id is
		// null.
		TicketLightDTO associatedTicket = new TicketLightDTO();
		associatedTicket.setId(ticketEntity.getAssociatedTicketId());
		ticketDTO.setAssociatedTicket(associatedTicket);

		// The loop needs a non-null id list. The tags are set only when at least one id exists, so
		// an empty list leaves the DTO field unset instead of setting it to an empty list.
		List<TagDTO> associatedMaintenanceTags = new ArrayList<>();
		for (Integer id : ticketEntity.getMaintenanceTagIds()) {
			TagDTO tagDTO = new TagDTO();
			tagDTO.setId(id);
			associatedMaintenanceTags.add(tagDTO);
		}

		if (associatedMaintenanceTags.size() != 0) {
			ticketDTO.setMaintenanceTags(associatedMaintenanceTags);
		}

		List<TagDTO> associatedTags = new ArrayList<>();
		if (ticketEntity.getTagIds() != null) {
			for (Integer id : ticketEntity.getTagIds()) {
				TagDTO tagDTO = new TagDTO();
				tagDTO.setId(id);
				associatedTags.add(tagDTO);
			}
			if (associatedTags.size() != 0) {
				ticketDTO.setTags(associatedTags);
			}

		}
		// The three text properties are sent only when non-empty. scheduled_duration and
		// work_duration are always sent, turned into text by string concatenation; for example a
		// duration of 1.5 is sent as "1.5".
		List<TicketPropertyDTO> properties = new ArrayList<>();
		if (!TextUtils.isEmpty(ticketEntity.getNonConso())) {
			TicketPropertyDTO ticketPropertyDTO = new TicketPropertyDTO();
			ticketPropertyDTO.setName("meter_reading_nonconso");
			ticketPropertyDTO.setProperty(ticketEntity.getNonConso());
			properties.add(ticketPropertyDTO);
		}
		if (!TextUtils.isEmpty(ticketEntity.getProduction())) {
			TicketPropertyDTO ticketPropertyDTO = new TicketPropertyDTO();
			ticketPropertyDTO.setName("meter_reading_prod");
			ticketPropertyDTO.setProperty(ticketEntity.getProduction());
			properties.add(ticketPropertyDTO);
		}
		if (!TextUtils.isEmpty(ticketEntity.getScheduledHoursMinutes())) {
			TicketPropertyDTO ticketPropertyDTO = new TicketPropertyDTO();
			ticketPropertyDTO.setName("scheduled_hours_minutes");
			ticketPropertyDTO.setProperty(ticketEntity.getScheduledHoursMinutes());
			properties.add(ticketPropertyDTO);
		}
		{
			TicketPropertyDTO ticketPropertyDTO = new TicketPropertyDTO();
			ticketPropertyDTO.setName("scheduled_duration");
			ticketPropertyDTO.setProperty("" + ticketEntity.getScheduledDuration());
			properties.add(ticketPropertyDTO);
		}
		{
			TicketPropertyDTO ticketPropertyDTO = new TicketPropertyDTO();
			ticketPropertyDTO.setName("work_duration");
			ticketPropertyDTO.setProperty("" + ticketEntity.getWorkDuration());
			properties.add(ticketPropertyDTO);
		}
		ticketDTO.setTicketProperties(properties);


		if (ticketEntity.getAssignedTo() != null) {
			ticketDTO.setAssignedTo(UserConverter.toUserLightDTO(ticketEntity.getAssignedTo()));
		}
		if (ticketEntity.getWorkUser() != null) {
			ticketDTO.setWorkUser(UserConverter.toUserLightDTO(ticketEntity.getWorkUser()));
		}
		// Work users are sent only when the entity's list is non-null, each converted to a light
		// DTO in order.
		if(ticketEntity.getWorkUsers() != null) {
			ticketDTO.setWorkUsers(new ArrayList<UserLightDTO>());
			for(UserEntity e : ticketEntity.getWorkUsers()) {
				ticketDTO.getWorkUsers().add(UserConverter.toUserLightDTO(e));
			}
		}
		// The site and its organization's shared information choose the lookup sources for tasks
		// and stock. When both are present, the organization's task templates and articles are
		// used, tagged with its org id. When either is missing, the locally stored task templates
		// and articles are used instead.
		SiteEntity siteEntity = SiteDLO.get().getSite(ticketEntity.getSiteId());

		TaskTemplateDLO taskTemplateDLO = TaskTemplateDLO.get();

		OrganizationSharedInformationsDTO org = SharedTicketHelper.getOrganizationSharedInformations(ticketEntity, siteEntity);
		List<TaskTemplateEntity> taskTemplateEntities;
		if(siteEntity == null || org == null) {
			taskTemplateEntities = taskTemplateDLO.getTaskTemplates();
		} else {
			taskTemplateEntities = new ArrayList<>();
			if (org != null) {
				for (TaskTemplateDTO taskTemplateDTO : org.getTaskTemplates()) {
					taskTemplateEntities.add(TaskTemplateConverter.toTaskTemplateEntity(taskTemplateDTO, org.getOrg().getId()));
				}
			} else {
				taskTemplateEntities = taskTemplateDLO.getTaskTemplates();
			}
		}

		// The task list is cleared, then each task is rebuilt. Its category name is compared with
		// the names returned by getTaskOfTicket for the ticket's site type and category. When
		// several names match, the last one sets taskCat; with no match it stays unset. A task
		// without a server id is sent without an id, so it counts as new.
		ticketDTO.getTasks().clear();
		for (int i = 0; i < ticketEntity.getTasks().size(); i++) {
			TaskDTO taskDTO = new TaskDTO();
			taskDTO.setSpentHours(ticketEntity.getTasks().get(i).getSpentHours());
			taskDTO.setCost(ticketEntity.getTasks().get(i).getCost());
			taskDTO.setDescription(ticketEntity.getTasks().get(i).getDescription());
			if (ticketEntity.getTasks().get(i).getServerId() != null) {
				taskDTO.setId(ticketEntity.getTasks().get(i).getServerId());
			}
			List<ReferenceEntity> taskTemplatesEntities = AppController.get().getTaskOfTicket(ticketEntity.getSiteTypeId(), ticketEntity.getCategoryId(), taskTemplateEntities);
			for (int j = 0; j < taskTemplatesEntities.size(); j++) {
				if (taskTemplatesEntities.get(j).getName() != null) {

					if(taskTemplatesEntities.get(j).getName().equals(ticketEntity.getTasks().get(i).getTaskCategory())) {
						taskDTO.setTaskCat(ReferenceConverter.toReferenceDTO(taskTemplatesEntities.get(j).getServerId()));
					}
				}
			}
			ticketDTO.getTasks().add(taskDTO);
		}
		ReferenceDLO referenceDLO = ReferenceDLO.get();
		StockArticleDLO stockArticleDLO = StockArticleDLO.get();


		// Warehouses are fetched for the organization's id, or for the session's org id when there
		// is no organization. The stored warehouse name is matched against reference names, and
		// the last match sets the warehouse id.
		ticketDTO.getStockUsages().clear();
		for (int i = 0; i < ticketEntity.getStock().size(); i++) {
			StockUsageDTO stockUsageDTO = new StockUsageDTO();
			stockUsageDTO.setNewSerialNumber(ticketEntity.getStock().get(i).getNewSerialNumber());
			stockUsageDTO.setOldSerialNumber(ticketEntity.getStock().get(i).getOldSerialNumber());
			stockUsageDTO.setQuantity(ticketEntity.getStock().get(i).getQuantity());

			stockUsageDTO.setUnderWarranty(ticketEntity.getStock().get(i).getUnderWarranty());
			stockUsageDTO.setWarrantyRef(ticketEntity.getStock().get(i).getWarrantyRef());
			if (ticketEntity.getStock().get(i).getServerId() != null) {
				stockUsageDTO.setId(ticketEntity.getStock().get(i).getServerId());
			}
			List<ReferenceEntity> stockUsageEntities = referenceDLO.getEntrepots(org == null ? AppController.get().getAppContext().getSessionInfo().getOrgId() : org.getOrg().getId());
			for (int j = 0; j < stockUsageEntities.size(); j++) {
				if (stockUsageEntities.get(j).getName().equals(ticketEntity.getStock().get(i).getEntrepot())) {
					stockUsageDTO.setDataWareHouse(ReferenceConverter.toReferenceDTO(stockUsageEntities.get(j).getServerId()));
				}
			}

			// The article list is rebuilt for every stock row. Each org article is copied into a
			// new StockArticleEntity together with its two stock categories. The row's "reference
			// | name" label is then matched against each article's full name, and the last match
			// sets the article id.
			List<StockArticleEntity> articleEntities = new ArrayList<>();
			if (siteEntity == null || org == null) {
				articleEntities = stockArticleDLO.getStockArticles();
			} else {
				if (org != null) {
					for (StockArticleLightDTO stockArticleLightDTO : org.getArticles()) {
						StockArticleEntity stockArticleEntity = new StockArticleEntity();
						stockArticleEntity.setName(stockArticleLightDTO.getName());
						stockArticleEntity.setPurchasePrice(stockArticleLightDTO.getPurchasePrice());
						stockArticleEntity.setReference(stockArticleLightDTO.getReference());
						stockArticleEntity.setServerId(stockArticleLightDTO.getId());
						stockArticleEntity.setStatus(stockArticleLightDTO.getStatus());

						stockArticleEntity.setStockCategory1(ReferenceConverter.toReferenceEntity(stockArticleLightDTO.getStockCategory1(), DaoConstant.REFERENCE_TYPE_STOCK_CATEGORY1, org.getOrg().getId()));
						stockArticleEntity.setStockCategory2(ReferenceConverter.toReferenceEntity(stockArticleLightDTO.getStockCategory2(), DaoConstant.REFERENCE_TYPE_STOCK_CATEGORY2, org.getOrg().getId()));
						articleEntities.add(stockArticleEntity);
					}
				} else {
					articleEntities = stockArticleDLO.getStockArticles();
				}
			}
			for (int j = 0; j < articleEntities.size(); j++) {
				if (articleEntities.get(j).getFullName().equals(ticketEntity.getStock().get(i).getArticle())) {
					stockUsageDTO.setStockArticle(StockArticleConverter.toStockArticleLightDTO(articleEntities.get(j).getServerId()));
				}
			}
			ticketDTO.getStockUsages().add(stockUsageDTO);
		}
		// A comment with no server id is new and is sent with its text only. A stored comment is
		// sent only when flagged deleted or edited, with deletion checked first; unchanged stored
		// comments are left out. Only edited comments carry their author.
		for (int i = 0; i < ticketEntity.getComments().size(); i++) {
			if (ticketEntity.getComments().get(i).getServerId() == null) {
				TicketCommentDTO ticketCommentDTO = new TicketCommentDTO();
				ticketCommentDTO.setComment(ticketEntity.getComments().get(i).getComment());
				ticketDTO.getComments().add(ticketCommentDTO);
			} else {
				// Implementation for editing comments on App
				if (ticketEntity.getComments().get(i).getDelete()) {
					TicketCommentDTO ticketCommentDTO = new TicketCommentDTO();
					ticketCommentDTO.setComment(ticketEntity.getComments().get(i).getComment());
					ticketCommentDTO.setDelete(true);
					ticketCommentDTO.setId(ticketEntity.getComments().get(i).getServerId());
					ticketCommentDTO.setCreated(ticketEntity.getComments().get(i).getCreated());
					ticketDTO.getComments().add(ticketCommentDTO);
				} else if (ticketEntity.getComments().get(i).getEdited()) {
					TicketCommentDTO ticketCommentDTO = new TicketCommentDTO();
					ticketCommentDTO.setComment(ticketEntity.getComments().get(i).getComment());
					ticketCommentDTO.setEdited(true);
					ticketCommentDTO.setCreated(ticketEntity.getComments().get(i).getCreated());
					ticketCommentDTO.setCreatedBy(UserConverter.toUserLightDTO(ticketEntity.getComments().get(i).getCreatedBy()));
					ticketCommentDTO.setId(ticketEntity.getComments().get(i).getServerId());
					ticketDTO.getComments().add(ticketCommentDTO);
				}
			}
		}
		// Check lists are resolved by local id and skipped when missing or when they have no
		// definition. Null field values are sent as an empty map, and the definition goes as an
		// id-only light DTO.
		ArrayList<CheckListDTO> checkListDTOs = new ArrayList<>();
		if (ticketEntity.getCheckList() != null && !ticketEntity.getCheckList().isEmpty()) {

			for (int i = 0; i < ticketEntity.getCheckList().size(); i++) {
				Integer checkListId = ticketEntity.getCheckList().get(i);
				CheckListEntity checkListEntity = CheckListDLO.get().getCheckListWithLocalId(checkListId);
				if (checkListEntity != null && checkListEntity.getCheckListDefinitionEntityId() != null) {
					CheckListDTO checkListDTO = new CheckListDTO();
					checkListDTO.setId(checkListEntity.getServerId());
					if (checkListEntity.getFieldValue() == null) {
						checkListDTO.setFields(new HashMap<>());
					} else {
						checkListDTO.setFields(checkListEntity.getFieldValue());
					}

					checkListDTO.setUpdatedDate(checkListEntity.getDate());
					if (checkListEntity.getUser() != null) {
						checkListDTO.setUpdatedBy(UserConverter.toUserLightDTO(checkListEntity.getUser()));
					}
					checkListDTO.setVersion(checkListEntity.getVersion());
					checkListDTO.setTicketId(checkListEntity.getTicketId());
					CheckListDefinitionLightDTO checkListDefinitionLightDTO = new CheckListDefinitionLightDTO();
					checkListDefinitionLightDTO.setId(checkListEntity.getCheckListDefinitionEntityId().getServerId());
					checkListDTO.setCheckListDefinition(checkListDefinitionLightDTO);
					checkListDTOs.add(checkListDTO);
				}
			}
		}
		ticketDTO.setCheckList(checkListDTOs);

		// Downtime goes through DownTimeConverter, and the technician-on-site flag is copied last.
		ticketDTO.setDownTime(DownTimeConverter.toDownTimeDTO(ticketEntity.getDownTimeEntity()));

		ticketDTO.setTechnicianOnSite(ticketEntity.isTechnicianOnSite());
		return ticketDTO;
	}
}
