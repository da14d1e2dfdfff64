package s4e.pvsoft.client.net.json;

import java.lang.reflect.Type;

/**
 * JSON deserializer using GSON
 * 
 */
public class JSONDeserializer<T> extends JSONSerializer {

	/**
	 * JSON structure to Java bean
	 */
	public T fromJSon(Object o, Class<T> classOfT) {
		// o is converted with toString and parsed again, e.g. a JSONObject taken from a JSONArray.
		return getGson().fromJson(o.toString(), classOfT);
	}

	/**
	 * JSON string to Java bean
	 */
	public T fromString(String string, Class<T> classOfT) {
		return getGson().fromJson(string, classOfT);
	}

	/**
	 * JSON string to JAva bean
	 */
	public T fromString(String string, Type type) {
		// The Type overload serves generic targets, such as lists, that a Class cannot express.
		return getGson().fromJson(string, type);
	}
}
