/*
 * Maps the favorite table with an int column and a String column beside the inherited localId.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "favorite")
public class FavoriteEntity extends Entity {

	@DatabaseField
	private int _id;

	@DatabaseField
	private String _name;

}
