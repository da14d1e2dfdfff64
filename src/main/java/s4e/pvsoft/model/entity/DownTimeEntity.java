/*
 * Holds one downtime record in the downTime table: a title, start and end values as Long, three
 * Double measures, a delete flag, and integer ids for the organization, power station and ticket.
 * It has no logic; each accessor reads or writes one field directly.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "downTime")
public class DownTimeEntity extends Entity {

	@DatabaseField
	private Double delai;

	/**
	 * The Boolean wrapper lets the flag be null as well as true or false, so callers that unbox it
	 * must handle null.
	 */
	@DatabaseField
	private Boolean delete;

	@DatabaseField
	private Long endDate;

	@DatabaseField
	private Double maintainerDelai;

	/**
	 * organization, powerStation and ticket are plain integer columns, not ORMLite foreign
	 * references, so loading a row never queries the related records.
	 */
	@DatabaseField
	private Integer organization;

	@DatabaseField
	private Integer powerStation;

	@DatabaseField
	private Double ratio;

	/**
	 * Kept separate from the inherited generated localId.
	 */
	@DatabaseField
	private Integer serverId;

	@DatabaseField
	private Long startDate;

	@DatabaseField
	private Integer ticket;

	@DatabaseField
	private String title;

	public Double getDelai() {
		return delai;
	}

	public Boolean getDelete() {
		return delete;
	}

	public Long getEndDate() {
		return endDate;
	}

	public Double getMaintainerDelai() {
		return maintainerDelai;
	}

	public Integer getOrganization() {
		return organization;
	}

	public Integer getPowerStation() {
		return powerStation;
	}

	public Double getRatio() {
		return ratio;
	}

	public Integer getServerId() {
		return serverId;
	}

	public Long getStartDate() {
		return startDate;
	}

	public Integer getTicket() {
		return ticket;
	}

	public String getTitle() {
		return title;
	}

	public void setDelai(Double delai) {
		this.delai = delai;
	}

	public void setDelete(Boolean delete) {
		this.delete = delete;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public void setMaintainerDelai(Double maintainerDelai) {
		this.maintainerDelai = maintainerDelai;
	}

	public void setOrganization(Integer organization) {
		this.organization = organization;
	}

	public void setPowerStation(Integer powerStation) {
		this.powerStation = powerStation;
	}

	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public void setTicket(Integer ticket) {
		this.ticket = ticket;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
