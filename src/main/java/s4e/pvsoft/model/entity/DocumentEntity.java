/*
 * Describes one document record in the documents table: file name, folder, mime type, server id,
 * status, and upload and access flags. CheckListEntity also embeds instances inside its serialized
 * map, and FileDocumentEntity pairs one with a File.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "documents")
public class DocumentEntity extends Entity {

	@DatabaseField
	private Long created;

	@DatabaseField
	private String fieldId;

	@DatabaseField
	private String fileName;

	@DatabaseField
	private String folder;

	/**
	 * New instances start marked as uploaded, and siteHasAccess starts false rather than null.
	 */
	@DatabaseField
	private boolean isUploaded = true;

	@DatabaseField
	private String mimeType;

	/**
	 * A server-side id kept in a column separate from the generated localId that Entity uses for
	 * equality.
	 */
	@DatabaseField
	private Integer serverId;

	@DatabaseField
	private Boolean siteHasAccess = false;

	@DatabaseField
	private String stationName;

	@DatabaseField
	private Integer status;

	public Long getCreated() {
		return created;
	}

	public String getFieldId() {
		return fieldId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFolder() {
		return folder;
	}

	public String getMimeType() {
		return mimeType;
	}

	public Integer getServerId() {
		return serverId;
	}

	/**
	 * Returns the boxed Boolean, which is null if a setter stored null.
	 */
	public Boolean getSiteHasAccess() {
		return siteHasAccess;
	}

	public String getStationName() {
		return stationName;
	}

	public Integer getStatus() {
		return status;
	}

	public boolean isUploaded() {
		return isUploaded;
	}

	public void setCreated(Long created) {
		this.created = created;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public void setFileName(String pvSoft) {
		this.fileName = pvSoft;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}

	public void setSiteHasAccess(Boolean siteHasAccess) {
		this.siteHasAccess = siteHasAccess;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setUploaded(boolean isUploaded) {
		this.isUploaded = isUploaded;
	}
}
