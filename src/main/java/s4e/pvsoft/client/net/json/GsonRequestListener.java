package s4e.pvsoft.client.net.json;

import java.lang.reflect.ParameterizedType;

import s4e.pvsoft.client.net.base.RequestListener;

/**
 * GSON response listener
 * 
 */
public abstract class GsonRequestListener<T> extends RequestListener<T, String> {

	/**
	 * Deserialize the JSON object into the requested entity
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void processElement(String element) {
		// Works only when the runtime class directly extends this one with a concrete type.
		// Otherwise the cast to ParameterizedType throws.
		Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];

		// Parsing
		T entity = new JSONDeserializer<T>().fromString(element, entityClass);
		onServerResponse(entity);
	}

}
