/*
 * Builds GSonRequest instances that return the raw response string, taking headers, parameters and
 * listener from the builder state.
 */
package s4e.pvsoft.client.net.json;

import s4e.pvsoft.client.net.base.AbstractRequest;
import s4e.pvsoft.client.net.base.RequestBuilder;

/**
 * GSON full Request Builder
 * 
 */
public class GsonRequestBuilder<T> extends RequestBuilder<T, String> {

	/**
	 * Default constructor
	 * 
	 * @param url
	 */
	public GsonRequestBuilder(String url) {
		super(url);
	}

	@Override
	public AbstractRequest<T, String> requestFactory(String url, byte[] body, String mimeType) {
		// The same listener object serves as both the success and the error callback.
		return (new GSonRequest<T>(url, getHeaders(), getParameters(), body, mimeType, getListener(),
				getListener()));
	}
}
