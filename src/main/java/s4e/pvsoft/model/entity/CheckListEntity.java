/*
 * Records one filled-in checklist in the checkList table. It links to its definition and its user
 * as ORMLite foreign rows, and keeps entered values and attached documents as serialized maps. One
 * constructor starts a checklist from a definition and a date, another sets only the server id
 * from a DTO, and ORMLite uses the empty one when reading rows.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import s4e.pvsoft.client.dto.CheckListDTO;

@DatabaseTable(tableName = "checkList")
public class CheckListEntity extends Entity {

	/**
	 * With foreignAutoRefresh, loading a checklist also queries the full definition row instead of
	 * filling in only its id; the user field works the same way.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private CheckListDefinitionEntity checkListDefinitionEntityId;

	@DatabaseField
	private Date date;

	/**
	 * Written as one serialized blob inside this row, so these DocumentEntity copies are separate
	 * from the rows of the documents table.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private HashMap<String, ArrayList<DocumentEntity>> documents;

	/**
	 * Every value put in this map must be Serializable, or saving the entity fails.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private HashMap<String, Object> fieldValue;

	@DatabaseField
	private Integer serverId;

	@DatabaseField
	private Integer ticketId;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private UserEntity user;

	@DatabaseField
	private Integer version;

	public CheckListEntity(CheckListDefinitionEntity entity, Date date) {
		this.checkListDefinitionEntityId = entity;
		this.date = date;
	}

	public CheckListEntity(CheckListDTO dto) {
		this.setServerId(dto.getId());
	}

	public CheckListEntity() {
	}

	public CheckListDefinitionEntity getCheckListDefinitionEntityId() {
		return checkListDefinitionEntityId;
	}

	public Date getDate() {
		return date;
	}

	public HashMap<String, ArrayList<DocumentEntity>> getDocuments() {
		return documents;
	}

	public HashMap<String, Object> getFieldValue() {
		return fieldValue;
	}

	public Integer getServerId() {
		return serverId;
	}

	public Integer getTicketId() {
		return ticketId;
	}

	public UserEntity getUser() {
		return user;
	}

	public Integer getVersion() {
		return version;
	}

	public void setCheckListDefinitionEntityId(CheckListDefinitionEntity checkListDefinitionEntityId) {
		this.checkListDefinitionEntityId = checkListDefinitionEntityId;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setDocuments(HashMap<String, ArrayList<DocumentEntity>> documents) {
		this.documents = documents;
	}

	public void setFieldValue(HashMap<String, Object> fieldValue) {
		this.fieldValue = fieldValue;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}

	public void setTicketId(Integer ticketId) {
		this.ticketId = ticketId;
	}

	public void setUser(UserEntity user) {
		this.user = user;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}
}
