/*
 * Stores an OrganizationSharedInformationsDTO for an organisation id in the shared_organization
 * table, alongside a lastUpdate value. The DTO is written as one serialized value, so SQL cannot
 * query its contents.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import s4e.pvsoft.client.dto.OrganizationSharedInformationsDTO;

@DatabaseTable(tableName = "shared_organization")
public class SharedOrganizationEntity extends Entity {
	
	@DatabaseField
	private Long		lastUpdate;
	
	/**
	 * Java serialization requires the DTO and everything it holds to be Serializable. Rows written
	 * before an incompatible change to that class may fail to load.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private OrganizationSharedInformationsDTO orgInfos;
	
	@DatabaseField
	private Integer		orgId;
	
	public Long getLastUpdate() {
		return this.lastUpdate;
	}
	
	public Integer getOrgId() {
		return this.orgId;
	}
	
	public OrganizationSharedInformationsDTO getOrgInfos() {
		return orgInfos;
	}
	
	public void setLastUpdate(Long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	
	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}
	
	public void setOrgInfos(OrganizationSharedInformationsDTO orgInfos) {
		this.orgInfos = orgInfos;
	}
	
}
