/*
 * Describes a stored document: file name, folder, MIME type, station name, status and whether the
 * site may see it. Its creation time is held as a Long of epoch milliseconds and is also exposed
 * as a Date.
 */
package s4e.pvsoft.client.dto;

import java.util.Date;

public class DocumentDTO extends DTO {
	Long _created;
	String _fileName;
	String _folder;
	String _mimeType;
	String _stationName;
	Integer _status;
	/**
	 * Defaults to false, so a new document reports no site access until this is set.
	 */
	boolean _siteHasAccess = false;
	
	/**
	 * Keeps only the millisecond value of the given Date; null clears the creation time.
	 */
	public void setCreatedDate(Date _created) {
			this._created = _created == null ? null : _created.getTime();
		}
	/**
	 * Returns a new Date on each call, or null when no creation time is stored.
	 */
	public Date getCreatedDate() {		
		if (_created == null)return null;
		return new Date(_created);			
	}
	public Long getCreated() {
		return _created;
	}
	public String getFileName() {
		return _fileName;
	}
	public String getFolder() {
		return _folder;
	}
	public String getMimeType() {
		return _mimeType;
	}

	public boolean getSiteHasAccess() {
		return _siteHasAccess;
	}
	
	public String getStationName() {
		return _stationName;
	}
	public Integer getStatus() {
		return _status;
	}
	public void setCreated(Long _created) {
		this._created = _created;
	}
	public void setFileName(String _fileName) {
		this._fileName = _fileName;
	}
	public void setFolder(String _folder) {
		this._folder = _folder;
	}
	
	public void setMimeType(String _mimeType) {
		this._mimeType = _mimeType;
	}
	public void setSiteHasAccess(boolean siteHasAccess) {
		_siteHasAccess = siteHasAccess;
	}
	public void setStationName(String _stationName) {
		this._stationName = _stationName;
	}
	public void setStatus(Integer _status) {
		this._status = _status;
	}
	
	
}
