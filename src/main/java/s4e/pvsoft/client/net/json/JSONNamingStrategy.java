package s4e.pvsoft.client.net.json;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

/**
 * Naming strategy mapping Java field names to JSON names.
 * A leading '_' character in a field name is stripped.
 * 
 *
 */
public class JSONNamingStrategy implements FieldNamingStrategy {

	/**
	 * Returns a new instance
	 */
	public static JSONNamingStrategy getInstance() {
		// Each call returns a new instance, since the strategy holds no state.
		return new JSONNamingStrategy();
	}

	/**
	 * Naming strategy implementation
	 */
	@Override
	public String translateName(Field field) {
		final String fieldName = FieldNamingPolicy.IDENTITY.translateName(field);
		// Only one leading underscore is removed: "_id" becomes "id", "__id" becomes "_id", and
		// "name" stays "name".
		return fieldName.startsWith("_") ? (fieldName.substring(1)) : fieldName;
	}
}
