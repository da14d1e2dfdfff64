/*
 * Volley request that delivers the raw response body as an in-memory byte stream, for binary
 * downloads built by ByteArrayStreamRequestBuilder.
 */
package s4e.pvsoft.client.net.binary;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.util.Map;

import s4e.pvsoft.client.net.base.AbstractRequest;

public class ByteArrayStreamRequest extends AbstractRequest<ByteArrayInputStream, ByteArrayInputStream> {

    public ByteArrayStreamRequest(String _url, Map<String, String> _headers,
                                  Map<String, String> _parameters, byte[] _rawData, String _bodyContentType,
                                  Response.Listener<ByteArrayInputStream> _listener, Response.ErrorListener _errorListener) {
        // No method is given, so Volley's legacy rule applies: a non-null body makes it a POST.
        super(_url, _headers, _parameters, _rawData, _bodyContentType, _listener, _errorListener);
    }

    public ByteArrayStreamRequest(int _method, String _url, Map<String, String> _headers,
                                  Map<String, String> _parameters, byte[] _rawData, String _bodyContentType,
                                  Response.Listener<ByteArrayInputStream> _listener, Response.ErrorListener _errorListener) {
        super(_method, _url, _headers, _parameters, _rawData, _bodyContentType, _listener, _errorListener);
    }

	@Override
	protected Response<ByteArrayInputStream> parseNetworkResponse(NetworkResponse response) {
		// The status and content are not checked here. Whatever bytes Volley received are wrapped
		// unchanged, and the parsed cache headers decide how Volley caches the entry.
		return Response.success(new ByteArrayInputStream(response.data), HttpHeaderParser.parseCacheHeaders(response));
	}    
}
