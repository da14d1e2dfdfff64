/*
 * Stores in the ORMLite table "unuploaddocument" a TicketEntity, DocumentEntity, SignatureEntity
 * and CheckListEntity, each as a Java-serialized copy rather than as a reference to its own row.
 * Progress, pending and error state sit in ordinary columns beside them. Like the other entities,
 * it only holds values through getters and setters.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "unuploaddocument")
public class UnUploadDocumentEntity extends Entity {

	/**
	 * A full serialized copy of the ticket, including its own serialized lists and the UserEntity
	 * objects it references. It needs TicketEntity to be serializable and does not follow later
	 * changes to the ticket table.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private TicketEntity	ticketEntity;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private DocumentEntity	documentEntity;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private SignatureEntity	signatureEntity;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private CheckListEntity checkListEntity;

	@DatabaseField
	private Integer 		progress;

	@DatabaseField
	private Boolean 		isPending;

	@DatabaseField
	private boolean 		isUploadedError = false;

	/**
	 * A String saved through serialization as bytes rather than as an ordinary text column.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private String fieldKey;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private Boolean 		withNewCheckList;

	/**
	 * Takes a primitive boolean, but the field and getPending() are boxed. A new entity returns
	 * null from getPending() until this is called, so callers that unbox the result must handle
	 * that case.
	 */
	public void setPending(boolean isPending) {
		this.isPending = isPending;
	}

	public CheckListEntity getCheckListEntity() {
		return checkListEntity;
	}

	public DocumentEntity getDocumentEntity() {
		return documentEntity;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public Boolean getPending() {
		return isPending;
	}

	public Integer getProgress() {
		return progress;
	}

	public SignatureEntity getSignatureEntity() {
		return signatureEntity;
	}

	public TicketEntity getTicketEntity() {
		return ticketEntity;
	}

	public Boolean getWithNewCheckList() {
		return withNewCheckList;
	}

	public boolean isUploadedError() {
		return isUploadedError;
	}

	public void setCheckListEntity(CheckListEntity checkListEntity) {
		this.checkListEntity = checkListEntity;
	}

	public void setDocumentEntity(DocumentEntity documentEntity) {
		this.documentEntity = documentEntity;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public void setProgress(Integer progress) {
		this.progress = progress;
	}

	public void setSignatureEntity(SignatureEntity signatureEntity) {
		this.signatureEntity = signatureEntity;
	}

	public void setTicketEntity(TicketEntity ticketEntity) {
		this.ticketEntity = ticketEntity;
	}

	public void setUploadedError(boolean isUploadedError) {
		this.isUploadedError = isUploadedError;
	}

	public void setWithNewCheckList(Boolean withNewCheckList) {
		this.withNewCheckList = withNewCheckList;
	}


}
