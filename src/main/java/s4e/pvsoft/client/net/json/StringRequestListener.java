/*
 * Hands the raw response string straight to onServerResponse, without any JSON deserialization.
 */
package s4e.pvsoft.client.net.json;

import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.net.base.AppServiceException;

/**
 * Listerner for unknown response type (ie without JSON Deserializing)
 * 
 */
public abstract class StringRequestListener extends GsonRequestListener<String> {

	@Override
	public void onResponse(String response) {
		try {
			onServerResponse(response);
		} catch (Throwable t) {
			AppLog.e("HTTP", "Error while processing response", t);
			// A failure in the handler is logged and turned into an error callback with code
			// -1001.
			onServerError(new AppServiceException(-1001));
		}
	}
}
