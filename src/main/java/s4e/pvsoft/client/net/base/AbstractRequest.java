/*
 * Base Volley request that carries caller-supplied headers, parameters, body bytes and content
 * type, and hands parsed results to one success listener. Subclasses supply parseNetworkResponse.
 * When Volley sends the request it calls getHeaders, getParams, getBody and getBodyContentType.
 * These fall back to Volley's defaults when the constructor got null headers or params, and to a
 * UTF-8 JSON content type when none was given. The static encodeParams builds query strings for
 * the request builders and the file transfers.
 */
package s4e.pvsoft.client.net.base;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import s4e.pvsoft.app.AppLog;

public abstract class AbstractRequest<T, E> extends Request<E> {
    private byte[] mRequestBody;
    private Response.Listener<E> mListener;
    private final Map<String, String> mHeaders;
    private final Map<String, String> mParams;
    private String mBodyContentType;
    
    private static final int REQUEST_TIMEOUT = 30000;
    private static final int REQUEST_MAX_TRIES = 3;
    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    public AbstractRequest(String url, Map<String, String> headers, Map<String, String> params, byte[] body, String bodyContentType, Response.Listener<E> listener, Response.ErrorListener errorListener) {
        // Volley's legacy method constant: Volley sends a POST when getPostBody returns non-null
        // and a GET otherwise.
        this(Method.DEPRECATED_GET_OR_POST, url, headers, params, body, bodyContentType, listener, errorListener);
    }

    public AbstractRequest(int method, String url, Map<String, String> headers, Map<String, String> params, byte[] body, String bodyContentType, Response.Listener<E> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mRequestBody = body;
        mHeaders = headers;
        mParams = params;
        mBodyContentType = bodyContentType;
        // With a backoff multiplier of 1.0, each attempt keeps the 30000 ms timeout, and the count
        // is the number of retries after the first try.
        setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT, REQUEST_MAX_TRIES, 1.0f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (mHeaders != null) {
            return mHeaders;
        } else {
            return super.getHeaders();
        }
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        if (mParams != null) {
            return mParams;
        } else {
            return super.getParams();
        }
    }

    @Override
    protected void deliverResponse(E response) {
        mListener.onResponse(response);
    }

    /**
     * The legacy post accessors route through getBodyContentType and getBody, so both send paths
     * use the same type and bytes.
     */
    @Override
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    @Override
    public byte[] getPostBody() {
        return getBody();
    }

    /**
     * Joins entries as key=value pairs separated by '&', URL-encoding only the value in UTF-8,
     * never the key. Entries with a null value are skipped. The result is null for a null map, an
     * empty map, or a map whose values are all null. For example, {a: "x y", b: null} gives
     * "a=x+y". Order follows the map's iteration order, and an entry whose encoding throws is
     * logged and left out.
     */
    public static String encodeParams(Map<String, String> params) {
        String res = null;
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    String a = params.get(key);
                    if (a == null)
                        continue;
                    a = key + "=" + URLEncoder.encode(a, PROTOCOL_CHARSET);
                    if (res == null)
                        res = a;
                    else
                        res = res + "&" + a;
                } catch (UnsupportedEncodingException e) {
                    AppLog.e(AbstractRequest.class.getName(), "PB", e);
                } catch (Exception e) {
                    AppLog.e(AbstractRequest.class.getName(), "PB", e);
                }
            }
        }
        return res;
    }

    @Override
    public byte[] getBody() {
        return mRequestBody;
    }
    
    @Override
    public String getBodyContentType() {
        // A type set through the constructor or the setter wins. The JSON UTF-8 default is used
        // only when none was set.
        if (mBodyContentType != null )
            return mBodyContentType;
        return PROTOCOL_CONTENT_TYPE;
    }

    /**
     * Changes what Volley reads the next time it calls getBodyContentType, so it must be set
     * before the request is queued.
     */
    public void setmBodyContentType(String _mBodyContentType) {
        this.mBodyContentType = _mBodyContentType;
    }
}
