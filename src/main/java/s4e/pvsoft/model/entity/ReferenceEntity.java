/*
 * Maps one row of the references table: plain columns for code, description, name, organisation
 * id, server id and type, plus a list of ReferencePropertyEntity stored as one serialized value
 * rather than as rows. Equality and hashing are built on the type, the server id and the inherited
 * local id, and equals also compares the name.
 */
package s4e.pvsoft.model.entity;

import com.google.common.base.Objects;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "references")
public class ReferenceEntity extends Entity {

	@DatabaseField
	private String code;

	@DatabaseField
	private String description;

	@DatabaseField
	private String name;

	@DatabaseField
	private Integer orgId;

	@DatabaseField
	private Integer serverId;

	@DatabaseField
	private Integer type;

	/**
	 * The list is stored with Java serialization in a single column, so SQL cannot query it and
	 * its elements must be Serializable. It starts as an empty list, so it is null only after
	 * setProperties(null).
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<ReferencePropertyEntity>	properties	= new ArrayList<ReferencePropertyEntity>();

	@Override
	public int hashCode() {
		// Hashes a subset of the fields that equals compares, so two equal entities always hash
		// alike. Guava's Objects.hashCode accepts null values.
		return Objects.hashCode(getType(), getServerId(), getLocalId());
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ReferenceEntity)) {
			return false;
		} else {
			ReferenceEntity entity = (ReferenceEntity) obj;
			// Calls equals on the argument's values, so the argument must have a non-null type,
			// local id, name and server id or a NullPointerException is thrown. Null values on
			// this object just give false.
			return entity.getType().equals(getType()) && entity.getLocalId().equals(getLocalId())
					&& entity.getName().equals(getName()) && entity.getServerId().equals(getServerId());
		}
	}

	public String getCode() {
		return this.code;
	}

	public String getDescription() {
		return this.description;
	}

	public String getName() {
		return this.name;
	}

	public Integer getOrgId() {
		return this.orgId;
	}

	public ArrayList<ReferencePropertyEntity> getProperties() {
		return this.properties;
	}

	public Integer getServerId() {
		return this.serverId;
	}

	public Integer getType() {
		return this.type;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}

	public void setProperties(ArrayList<ReferencePropertyEntity> properties) {
		this.properties = properties;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
