/*
 * Records one downtime period: start and end as Longs, a title, two Double delays named delai and
 * maintainer delai, a ratio and a deletion flag. The organization, power station and ticket are
 * held as Integer values rather than linked DTOs. Every field is a nullable wrapper that starts
 * null and is set and read without checks.
 */
package s4e.pvsoft.client.dto;

public class DownTimeDTO extends DTO {
	private Double _delai;
	/**
	 * A Boolean wrapper, so it has three states: null when never set, then true or false.
	 */
	private Boolean _delete;
	/**
	 * Start and end are independent Longs; nothing here requires end to follow start or converts
	 * them to Date.
	 */
	private Long _endDate;
	private Double _maintainerDelai;
	private Integer _organization;
	private Integer _powerStation;
	private Double _ratio;
	private Long _startDate;
	private Integer _ticket;
	private String _title;
	
	
	public Double getDelai() {
		return _delai;
	}
	public Boolean getDelete() {
		return _delete;
	}
	public Long getEndDate() {
		return _endDate;
	}
	public Double getMaintainerDelai() {
		return _maintainerDelai;
	}
	public Integer getOrganization() {
		return _organization;
	}
	public Integer getPowerStation() {
		return _powerStation;
	}
	public Double getRatio() {
		return _ratio;
	}
	public Long getStartDate() {
		return _startDate;
	}
	public Integer getTicket() {
		return _ticket;
	}
	public String getTitle() {
		return _title;
	}
	public void setDelai(Double _delai) {
		this._delai = _delai;
	}
	public void setDelete(Boolean _delete) {
		this._delete = _delete;
	}
	public void setEndDate(Long _endDate) {
		this._endDate = _endDate;
	}
	public void setMaintainerDelai(Double _maintainerDelai) {
		this._maintainerDelai = _maintainerDelai;
	}
	public void setOrganization(Integer _organization) {
		this._organization = _organization;
	}
	public void setPowerStation(Integer _powerStation) {
		this._powerStation = _powerStation;
	}
	public void setRatio(Double _ratio) {
		this._ratio = _ratio;
	}
	public void setStartDate(Long _startDate) {
		this._startDate = _startDate;
	}
	public void setTicket(Integer _ticket) {
		this._ticket = _ticket;
	}
	public void setTitle(String _title) {
		this._title = _title;
	}
	
	
	
	
}
