package s4e.pvsoft.client.net.json;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import s4e.pvsoft.client.net.base.AbstractRequest;

/**
 * GSON request returning the raw JSON response as a string.
 * 
 */
public class GSonRequest<T> extends AbstractRequest<T, String> {

	/**
	 * Constructor without explicit HTTP method.
	 */
	public GSonRequest(String url, Map<String, String> headers, Map<String, String> params, byte[] bytes,
			String mimeType, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(url, headers, params, bytes, mimeType, listener, errorListener);
	}

	/**
	 * Constructor with explicit HTTP method.
	 */
	public GSonRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
			byte[] bytes, String mimeType, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, headers, params,bytes,mimeType, listener, errorListener);
	}


	/**
	 * Called when network response needs to be parsed.
	 */
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// Body bytes are always decoded as UTF-8, whatever charset the headers declare.
			// Nothing is parsed here; listeners turn this string into objects later.
			String jsonString = new String(response.data, "UTF-8");
			// The cache entry is built from the response headers, so the request queue follows the
			// server's caching rules for this response.
			return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Reached only if UTF-8 is unsupported; the error listener receives it as a parse
			// error.
			return Response.error(new ParseError(e));
		}
	}
}
