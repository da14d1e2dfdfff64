/*
 * Base class for the ORMLite table classes, supplying the generated localId column and id-based
 * equality.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public abstract class Entity implements Serializable {

	public static final String ID_FIELD_NAME = "localId";

	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private Integer localId;

	/**
	 * Compares only localId, not the class, and an unsaved entity with a null id equals only
	 * itself.
	 */
	@Override
	public boolean equals(Object Obj) {
		if (Obj == this)
			return true;
		if (localId == null || !(Obj instanceof Entity))
			return false;
		Entity that = (Entity) Obj;
		return localId.equals(that.localId);
	}

	/**
	 * Uses the identity hash until an id is assigned and the id's hash after that, which matches
	 * equals.
	 */
	@Override
	public int hashCode() {
		return localId == null ? System.identityHashCode(this) : localId.hashCode();
	}

	public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer id) {
		this.localId = id;
	}
}
