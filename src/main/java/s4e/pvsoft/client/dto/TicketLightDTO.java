/*
 * The summary form of a ticket and the base class of TicketDTO: number, title, category, severity,
 * status, type, site, hardware and its times, plus two flags. Times are held as Long values with
 * no Date conversion, and status, severity and type are Integer codes stored as given. The class
 * carries ORMLite's @DatabaseTable annotation.
 */
package s4e.pvsoft.client.dto;

import com.j256.ormlite.table.DatabaseTable;

import s4e.pvsoft.client.dto.hardware.HardwareDTO;

@DatabaseTable
public class TicketLightDTO extends DTO {
	private ReferenceDTO _category;
	/**
	 * The created time and scheduled date are Long values too, and their unit is not fixed here.
	 */
	private Long _createdTime;
	private HardwareDTO _hardware;
	private SiteLightDTO _powerStation;
	private Long _scheduledDate;
	private Integer _severity;
	/**
	 * Unlike StockArticleLightDTO.setStatus, setStatus here stores any value, null included,
	 * without normalising it.
	 */
	private Integer _status;
	private String _ticketNumber;
	private String _title;
	private Integer _type;
	/**
	 * The work start and end are set independently, and nothing checks that the end is not before
	 * the start.
	 */
	private Long _workEndDate;
	private Long _workStartDate;
	/**
	 * Primitive flags that default to false. Only setSelected and setTechnicianOnSite change them,
	 * and they can never be null.
	 */
	private boolean _selected = false;
	private boolean _technicianOnSite = false;

	public ReferenceDTO getCategory() {
		return _category;
	}

	public Long getCreatedTime() {
		return _createdTime;
	}

	public HardwareDTO getHardware() {
		return _hardware;
	}

	public SiteLightDTO getPowerStation() {
		return _powerStation;
	}

	public Long getScheduledDate() {
		return _scheduledDate;
	}

	public Integer getSeverity() {
		return _severity;
	}

	public Integer getStatus() {
		return _status;
	}

	public String getTicketNumber() {
		return _ticketNumber;
	}

	public String getTitle() {
		return _title;
	}

	public Integer getType() {
		return _type;
	}

	public Long getWorkEndDate() {
		return _workEndDate;
	}

	public Long getWorkStartDate() {
		return _workStartDate;
	}

	public boolean isSelected() {
		return _selected;
	}

	public boolean isTechnicianOnSite() {
		return _technicianOnSite;
	}

	public void setCategory(ReferenceDTO category) {
		this._category = category;
	}

	public void setCreatedTime(Long createdTime) {
		this._createdTime = createdTime;
	}

	public void setHardware(HardwareDTO hardware) {
		this._hardware = hardware;
	}

	public void setPowerStation(SiteLightDTO powerStation) {
		this._powerStation = powerStation;
	}

	public void setScheduledDate(Long scheduledDate) {
		this._scheduledDate = scheduledDate;
	}

	public void setSelected(boolean selected) {
		this._selected = selected;
	}

	public void setSeverity(Integer severity) {
		this._severity = severity;
	}

	public void setStatus(Integer status) {
		this._status = status;
	}

	public void setTechnicianOnSite(boolean technicianOnSite) {
		this._technicianOnSite = technicianOnSite;
	}

	public void setTicketNumber(String ticketNumber) {
		this._ticketNumber = ticketNumber;
	}

	public void setTitle(String title) {
		this._title = title;
	}

	public void setType(Integer type) {
		this._type = type;
	}

	public void setWorkEndDate(Long workEndDate) {
		this._workEndDate = workEndDate;
	}

	public void setWorkStartDate(Long workStartDate) {
		this._workStartDate = workStartDate;
	}

}
