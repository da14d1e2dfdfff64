/*
 * Maps a ticket and the data attached to it onto one row of the ORMLite table "ticket", with no
 * behaviour beyond field access and a short text form. Plain values become columns named after
 * their Java fields. The three UserEntity references become foreign-key columns that hold only the
 * user's id. Every list field, plus the downtime and signature objects, is written as a single
 * Java-serialized blob. Getters hand out the stored objects themselves and setters store the given
 * reference unchanged, so edits made through a returned list live only in memory until the entity
 * is written again.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import s4e.pvsoft.client.dto.TicketLightDTO;

/**
 * ORMLite uses this table name to create and query the table, and without a columnName in the
 * field annotations each column takes its field's name. Renaming a field here therefore renames
 * its column, which then no longer matches rows in an existing database.
 */
@DatabaseTable(tableName = "ticket")
public class TicketEntity extends Entity {

	/**
	 * Milliseconds since the epoch, since toString passes it to new Date(long); boxed, so it can
	 * be null.
	 */
	@DatabaseField
	private Long 					createdTime;

	/**
	 * With foreign = true only the user's id is kept, in a column ORMLite names createdBy_id. A
	 * ticket read back holds a UserEntity with just that id filled in, because foreignAutoRefresh
	 * is not enabled here.
	 */
	@DatabaseField (foreign = true)
	private UserEntity				createdBy;

	@DatabaseField
	private Long 					modified;

	/**
	 * Held as a java.util.Date, unlike createdTime, which is a Long of epoch milliseconds;
	 * comparing the two needs getTime().
	 */
	@DatabaseField
	private Date					readed;

	@DatabaseField
	private Integer 				serverId;

	@DatabaseField
	private String 					assignedTag;

	/**
	 * Foreign reference stored as an id only, as with createdBy; assignedTag above is a separate
	 * text column, and nothing in this class keeps it in step with this user.
	 */
	@DatabaseField (foreign = true)
	private UserEntity				assignedTo;

	@DatabaseField
	private Long 					scheduledDate;

	/**
	 * Stored independently of scheduledHoursMinutes; neither setter derives or updates the other,
	 * so changing one leaves the other as it was.
	 */
	@DatabaseField
	private Double 					scheduledDuration;

	@DatabaseField
	private String 					scheduledHoursMinutes;

	@DatabaseField
	private Integer 				siteId;

	@DatabaseField
	private String 					siteName;

	@DatabaseField
	private String 					siteReference;

	@DatabaseField
	private Integer 				status;

	@DatabaseField
	private Integer 				severity;

	@DatabaseField
	private String 					title;

	@DatabaseField
	private String 					details;

	@DatabaseField
	private String 					category;

	@DatabaseField
	private Integer 				categoryId;

	@DatabaseField
	private String 					siteContactFirstName;

	@DatabaseField
	private String 					siteContactLastName;

	@DatabaseField
	private Integer 				hardwareId;

	@DatabaseField
	private String 					hardwareSerial;

	@DatabaseField
	private String 					hardwareName;

	@DatabaseField
	private Double 					totalAmount;

	@DatabaseField
	private String 					reference;

	@DatabaseField
	private Double 					spentHours;

	@DatabaseField
	private Long 					workTermDate;

	@DatabaseField
	private Long 					workStartDate;

	@DatabaseField
	private Long 					workEndDate;

	/**
	 * The single worker is a foreign id column, while workUsers below keeps full serialized copies
	 * of UserEntity objects. Those copies are frozen when the ticket is saved and do not follow
	 * later changes to the user rows.
	 */
	@DatabaseField (foreign = true)
	private UserEntity				workUser;

	/**
	 * Written as one blob through Java serialization, which needs the ArrayList and every
	 * UserEntity in it to be serializable when the ticket is saved. The empty default keeps the
	 * getter non-null for a new ticket, though the setter can replace it with null.
	 */
	@DatabaseField (dataType = DataType.SERIALIZABLE)
	private ArrayList<UserEntity>	workUsers = new ArrayList<>();

	@DatabaseField
	private String 					facture;

	@DatabaseField
	private String 					production;

	@DatabaseField
	private String 					nonConso;

	@DatabaseField
	private Integer 				originOrganization;

	@DatabaseField
	private Integer 				workOrganization;

	@DatabaseField
	private Integer 				type;

	@DatabaseField
	private String 					ticketNumber;

	/**
	 * As with every SERIALIZABLE field, the whole list is serialized again into one column on each
	 * save. Rows written earlier can fail to load if the element class later changes its
	 * serialized form incompatibly.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<TicketCommentEntity> comments = new ArrayList();

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<TaskEntity>	tasks = new ArrayList<TaskEntity>();

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<StockEntity>	stock = new ArrayList<StockEntity>();

	/**
	 * Holds plain Integer values rather than entity objects, serialized as one blob like the other
	 * lists.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Integer>		checkList = new ArrayList<Integer>();

	/**
	 * Unlike the list fields this has no default, so it is null until a DownTimeEntity is set.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private DownTimeEntity 			downTimeEntity;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<DocumentEntity>		documents = new ArrayList<>();

	@DatabaseField
	private String 					subscriptions;

	@DatabaseField
	private String 					resolution;

	/**
	 * Primitive, so it reads false when never set and can never be null, unlike the boxed Boolean
	 * flags isUploading and solved.
	 */
	@DatabaseField
	private boolean 				readOnly;

	@DatabaseField
	private Integer 				documentId;

	/**
	 * Each signature is serialized whole into its own column and stays null until its setter is
	 * called; the maintainer signature below is stored the same way.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private SignatureEntity			ownerSignatureEntity;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private SignatureEntity			maintainerSignatureEntity;

	/**
	 * Boxed Boolean with no default: getUploading() returns null for a ticket that never had it
	 * set, so a caller unboxing it in a condition throws NullPointerException.
	 */
	@DatabaseField
	private Boolean 				isUploading;

	@DatabaseField
	private Integer 				siteTypeId;

	@DatabaseField
	private Integer 				siteCategory;

	/**
	 * The leading underscore is part of the column name ORMLite derives from the field, while the
	 * getter and setter names drop it; the two counters below follow the same pattern.
	 */
	@DatabaseField
	private Double 					_workDuration;

	@DatabaseField
	private Integer 				_pendingAndroidDocs;

	@DatabaseField
	private Integer 				_newPendingAndroidDocs;

	/**
	 * Boxed, so it has three states: true, false, or null when never set.
	 */
	@DatabaseField
	private Boolean 				solved;

	/**
	 * Primitive with an explicit false default; its accessors are isDownloaded() and
	 * setDownloaded(), not names built from the field.
	 */
	@DatabaseField
	private boolean 				isDownloaded = false;

	@DatabaseField
	private boolean 				hasCompleteDetails = false;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Integer> 		maintenanceTagIds = new ArrayList<Integer>();

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Integer> 		tagIds = new ArrayList<Integer>();

	/**
	 * Lightweight DTOs serialized into one column; the three associatedTicket columns below are
	 * separate scalars, and no code here keeps them consistent with this list.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<TicketLightDTO> 		associatedTickets = new ArrayList<TicketLightDTO>();

	@DatabaseField
	private Integer associatedTicketId;

	@DatabaseField
	private String associatedTicketName;

	@DatabaseField
	private String associatedTicketNumber;

	@DatabaseField
	private boolean isTechnicianOnSite;

	/**
	 * Builds the text as date|ticketNumber|title, formatting createdTime through Date.toString in
	 * the default time zone. createdTime is unboxed for new Date(long), so a null value throws
	 * NullPointerException. A null ticket number or title prints as the text null. Example:
	 * createdTime 0, number T1 and title Pump give the epoch instant in local time followed by
	 * |T1|Pump.
	 */
	public String toString () {
		return new Date(this.getCreatedTime()) + "|" + this.getTicketNumber() + "|" + this.getTitle();
	}

	/**
	 * ORMLite builds each row it reads through a no-argument constructor, so this one has to stay.
	 * Field initializers such as the empty lists run before ORMLite assigns any column values.
	 */
	public TicketEntity () {
		super();
	}

	public String getAssignedTag() {
		return assignedTag;
	}

	public UserEntity getAssignedTo() {
		return assignedTo;
	}

	public Integer getAssociatedTicketId() {
		return associatedTicketId;
	}

	public String getAssociatedTicketName() {
		return associatedTicketName;
	}

	public String getAssociatedTicketNumber() {
		return associatedTicketNumber;
	}

	/**
	 * Returns the stored list itself, widened to List. The field and setter stay ArrayList, a
	 * Serializable type, because the SERIALIZABLE column needs one; getMaintenanceTagIds and
	 * getTagIds work the same way.
	 */
	public List<TicketLightDTO> getAssociatedTickets() {
		return associatedTickets;
	}

	public String getCategory() {
		return category;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	/**
	 * Returns the live list, not a copy: adding or removing items changes this ticket in memory,
	 * and the change reaches the table only when the ticket is saved again. The other list getters
	 * behave the same.
	 */
	public ArrayList<Integer> getCheckList() {
		return checkList;
	}

	public ArrayList<TicketCommentEntity> getComments() {
		return comments;
	}

	public UserEntity getCreatedBy() {
		return createdBy;
	}

	public Long getCreatedTime() {
		return createdTime;
	}

	public String getDetails() {
		return details;
	}

	public Integer getDocumentId() {
		return documentId;
	}

	public ArrayList<DocumentEntity> getDocuments() {
		return documents;
	}

	public DownTimeEntity getDownTimeEntity() {
		return downTimeEntity;
	}

	public String getFacture() {
		return facture;
	}

	public Integer getHardwareId() {
		return hardwareId;
	}

	public String getHardwareName() {
		return hardwareName;
	}

	public String getHardwareSerial() {
		return hardwareSerial;
	}

	public SignatureEntity getMaintainerSignatureEntity() {
		return maintainerSignatureEntity;
	}

	public List<Integer> getMaintenanceTagIds() {
		return maintenanceTagIds;
	}

	public Long getModified() {
		return modified;
	}

	public Integer getNewPendingAndroidDocs() {
		return _newPendingAndroidDocs;
	}

	public String getNonConso() {
		return nonConso;
	}

	public Integer getOriginOrganization() {
		return originOrganization;
	}

	public SignatureEntity getOwnerSignatureEntity() {
		return ownerSignatureEntity;
	}

	public Integer getPendingAndroidDocs() {
		return _pendingAndroidDocs;
	}

	public String getProduction() {
		return production;
	}

	public Date getReaded() {
		return readed;
	}

	public String getReference() {
		return reference;
	}

	public String getResolution() {
		return resolution;
	}

	public Long getScheduledDate() {
		return scheduledDate;
	}

	public Double getScheduledDuration() {
		return scheduledDuration;
	}

	public String getScheduledHoursMinutes() {
		return scheduledHoursMinutes;
	}

	public Integer getServerId() {
		return serverId;
	}

	public Integer getSeverity() {
		return severity;
	}

	public Integer getSiteCategory() {
		return siteCategory;
	}

	public String getSiteContactFirstName() {
		return siteContactFirstName;
	}

	public String getSiteContactLastName() {
		return siteContactLastName;
	}

	public Integer getSiteId() {
		return siteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public String getSiteReference() {
		return siteReference;
	}

	public Integer getSiteTypeId() {
		return siteTypeId;
	}

	public Boolean getSolved() {
		return solved;
	}

	public Double getSpentHours() {
		return spentHours;
	}

	public Integer getStatus() {
		return status;
	}

	public ArrayList<StockEntity> getStock() {
		return stock;
	}

	public String getSubscriptions() {
		return subscriptions;
	}

	public List<Integer> getTagIds() {
		return tagIds;
	}

	public ArrayList<TaskEntity> getTasks() {
		return tasks;
	}

	public String getTicketNumber() {
		return ticketNumber;
	}

	public String getTitle() {
		return title;
	}

	public Double getTotalAmount() {
		return totalAmount;
	}

	public Integer getType() {
		return type;
	}

	public Boolean getUploading() {
		return isUploading;
	}

	public Double getWorkDuration() {
		return _workDuration;
	}

	public Long getWorkEndDate() {
		return workEndDate;
	}

	public Integer getWorkOrganization() {
		return workOrganization;
	}

	public Long getWorkStartDate() {
		return workStartDate;
	}

	public Long getWorkTermDate() {
		return workTermDate;
	}

	public UserEntity getWorkUser() {
		return workUser;
	}

	public ArrayList<UserEntity> getWorkUsers() {
		return workUsers;
	}

	/**
	 * Named after the field rather than with an is prefix; returns false for any ticket that never
	 * had it set.
	 */
	public boolean hasCompleteDetails() {
		return hasCompleteDetails;
	}

	public boolean isDownloaded() {
		return isDownloaded;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isTechnicianOnSite() {
		return isTechnicianOnSite;
	}

	public void setAssignedTag(String assignedTag) {
		this.assignedTag = assignedTag;
	}

	public void setAssignedTo(UserEntity assignedTo) {
		this.assignedTo = assignedTo;
	}

	public void setAssociatedTicketId(Integer associatedTicketId) {
		this.associatedTicketId = associatedTicketId;
	}

	public void setAssociatedTicketName(String associatedTicketName) {
		this.associatedTicketName = associatedTicketName;
	}

	public void setAssociatedTicketNumber(String associatedTicketNumber) {
		this.associatedTicketNumber = associatedTicketNumber;
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes to it also change this
	 * ticket. Passing null replaces the empty default, and getAssociatedTickets then returns null.
	 */
	public void setAssociatedTickets(ArrayList<TicketLightDTO> associatedTickets) {
		this.associatedTickets = associatedTickets;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * Keeps the passed list, not a copy, so the caller and this ticket share it; the other list
	 * setters do the same.
	 */
	public void setCheckList(ArrayList<Integer> checkList) {
		this.checkList = checkList;
	}

	public void setComments(ArrayList<TicketCommentEntity> comments) {
		this.comments = comments;
	}

	public void setCreatedBy(UserEntity createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setDocumentId(Integer documentId) {
		this.documentId = documentId;
	}

	public void setDocuments(ArrayList<DocumentEntity> documents) {
		this.documents = documents;
	}

	public void setDownTimeEntity(DownTimeEntity downTimeEntity) {
		this.downTimeEntity = downTimeEntity;
	}

	public void setDownloaded(boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	public void setFacture(String facture) {
		this.facture = facture;
	}

	public void setHardwareId(Integer hardwareId) {
		this.hardwareId = hardwareId;
	}

	public void setHardwareName(String hardwareName) {
		this.hardwareName = hardwareName;
	}

	public void setHardwareSerial(String hardwareSerial) {
		this.hardwareSerial = hardwareSerial;
	}

	public void setHasCompleteDetails(boolean hasCompleteDetails) {
		this.hasCompleteDetails = hasCompleteDetails;
	}

	public void setMaintainerSignatureEntity(
			SignatureEntity maintainerSignatureEntity) {
		this.maintainerSignatureEntity = maintainerSignatureEntity;
	}

	public void setMaintenanceTagIds(ArrayList<Integer> maintenanceTagIds) {
		this.maintenanceTagIds = maintenanceTagIds;
	}

	public void setModified(Long modified) {
		this.modified = modified;
	}

	public void setNewPendingAndroidDocs(Integer newPendingAndroidDocs) {
		this._newPendingAndroidDocs = newPendingAndroidDocs;
	}

	public void setNonConso(String nonConso) {
		this.nonConso = nonConso;
	}

	public void setOriginOrganization(Integer originOrganization) {
		this.originOrganization = originOrganization;
	}

	public void setOwnerSignatureEntity(SignatureEntity ownerSignatureEntity) {
		this.ownerSignatureEntity = ownerSignatureEntity;
	}

	public void setPendingAndroidDocs(Integer pendingAndroidDocs) {
		this._pendingAndroidDocs = pendingAndroidDocs;
	}

	public void setProduction(String production) {
		this.production = production;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setReaded(Date readed) {
		this.readed = readed;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setScheduledDate(Long scheduledDate) {
		this.scheduledDate = scheduledDate;
	}

	public void setScheduledDuration(Double scheduledDuration) {
		this.scheduledDuration = scheduledDuration;
	}

	public void setScheduledHoursMinutes(String scheduledHoursMinutes) {
		this.scheduledHoursMinutes = scheduledHoursMinutes;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}

	public void setSeverity(Integer severity) {
		this.severity = severity;
	}

	public void setSiteCategory(Integer siteCategory) {
		this.siteCategory = siteCategory;
	}

	public void setSiteContactFirstName(String siteContactFirstName) {
		this.siteContactFirstName = siteContactFirstName;
	}

	public void setSiteContactLastName(String siteContactLastName) {
		this.siteContactLastName = siteContactLastName;
	}

	public void setSiteId(Integer siteId) {
		this.siteId = siteId;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public void setSiteReference(String siteReference) {
		this.siteReference = siteReference;
	}

	public void setSiteTypeId(Integer siteTypeId) {
		this.siteTypeId = siteTypeId;
	}

	public void setSolved(Boolean solved) {
		this.solved = solved;
	}

	public void setSpentHours(Double spentHours) {
		this.spentHours = spentHours;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setStock(ArrayList<StockEntity> stock) {
		this.stock = stock;
	}

	public void setSubscriptions(String subscriptions) {
		this.subscriptions = subscriptions;
	}

	public void setTagIds(ArrayList<Integer> tagIds) {
		this.tagIds = tagIds;
	}

	public void setTasks(ArrayList<TaskEntity> tasks) {
		this.tasks = tasks;
	}

	public void setTechnicianOnSite(boolean isTechnicianOnSite) {
		this.isTechnicianOnSite = isTechnicianOnSite;
	}

	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Accepts null, which puts the flag back into its unset state.
	 */
	public void setUploading(Boolean isUploading) {
		this.isUploading = isUploading;
	}

	public void setWorkDuration(Double workDuration) {
		this._workDuration = workDuration;
	}

	public void setWorkEndDate(Long workEndDate) {
		this.workEndDate = workEndDate;
	}

	public void setWorkOrganization(Integer workOrganization) {
		this.workOrganization = workOrganization;
	}

	public void setWorkStartDate(Long workStartDate) {
		this.workStartDate = workStartDate;
	}

	public void setWorkTermDate(Long workTermDate) {
		this.workTermDate = workTermDate;
	}

	public void setWorkUser(UserEntity workUser) {
		this.workUser = workUser;
	}

	/**
	 * Every UserEntity in the new list is serialized with the ticket on the next save, so a
	 * non-serializable element makes that write fail.
	 */
	public void setWorkUsers(ArrayList<UserEntity> workUsers) {
		this.workUsers = workUsers;
	}


}
