/*
 * Stores a checklist template that ties a definition to a site category and a ticket category,
 * along with an organization id and a server id. The DTO constructor copies only the server id;
 * the references are set afterwards through the setters.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import s4e.pvsoft.client.dto.ChecklistTemplateLightDTO;

@DatabaseTable(tableName = "checkListTemplate")
public class CheckListTemplateEntity extends Entity {

	/**
	 * A foreign field without auto refresh: after a load only the referenced object's localId is
	 * filled, so callers must refresh it through its DAO before reading other fields. The two
	 * category fields behave the same way.
	 */
	@DatabaseField(foreign = true)
	private CheckListDefinitionEntity definitionEntity;

	@DatabaseField
	private Integer orgId;

	@DatabaseField
	private Integer serverId;

	@DatabaseField(foreign = true)
	private ReferenceEntity siteCategory;

	@DatabaseField(foreign = true)
	private ReferenceEntity ticketCategory;

	public CheckListTemplateEntity(ChecklistTemplateLightDTO dto) {
		this.serverId = dto.getId();
	}

	public CheckListTemplateEntity() {
	}

	public CheckListDefinitionEntity getDefinitionEntity() {
		return definitionEntity;
	}

	public Integer getOrgId() {
		return orgId;
	}

	public Integer getServerId() {
		return serverId;
	}

	public ReferenceEntity getSiteCategory() {
		return siteCategory;
	}

	public ReferenceEntity getTicketCategory() {
		return ticketCategory;
	}

	public void setDefinitionEntity(CheckListDefinitionEntity definition) {
		this.definitionEntity = definition;
	}

	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}

	public void setSiteCategory(ReferenceEntity siteCategory) {
		this.siteCategory = siteCategory;
	}

	public void setTicketCategory(ReferenceEntity ticketCategory) {
		this.ticketCategory = ticketCategory;
	}

}
