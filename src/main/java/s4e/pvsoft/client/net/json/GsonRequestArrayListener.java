/*
 * Turns a JSON array response into a list of entities and passes that list to onServerResponse.
 * The element type comes from the concrete subclass's generic superclass, and each array item is
 * deserialized on its own.
 */
package s4e.pvsoft.client.net.json;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Listener that parse a JSON Array in response
 * 
 */
public abstract class GsonRequestArrayListener<T> extends GsonRequestListener<List<T>> {

	/**
	 * Process received JSON Array
	 */
	@Override
	protected void processElement(String element) {
		try {
			// The cast only works when the instance's class directly extends this one with a
			// concrete type argument, such as an anonymous subclass; otherwise the failure is
			// wrapped below.
			@SuppressWarnings("unchecked")
			Class<T> clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
					.getActualTypeArguments()[0];

            JSONArray array = new JSONArray(element);
            List<T> objects = new ArrayList<T>();
            for (int i = 0; i < array.length(); ++i) {
                T subElement = new JSONDeserializer<T>().fromJSon(array.get(i), clazz);
                objects.add(subElement);
            }
			onServerResponse(objects);
		} catch (Throwable e) {
			// Any failure, including one thrown inside onServerResponse, ends up as this
			// RuntimeException.
			throw new RuntimeException("GSON error", e);
		}
	}
}
