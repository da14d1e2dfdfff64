package s4e.pvsoft.client.net.base;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.net.json.GSonRequest;
import s4e.pvsoft.client.net.json.JSONSerializer;

/**
 * A volley request builder, that handle headers, parameters, and write special
 * header according to the API.
 * 
 */
public abstract class RequestBuilder<T, E> {

    private String _serverBaseUrl;
    private HashMap<String, String> _headers = new HashMap<String, String>();
    private HashMap<String, String> _parameters = new HashMap<String, String>();
    private Object _postData;
    private RequestListener<T, E> _listener;
    private String _query;
    private final AuthenticationErrorHandler _authenticationHandler;

    private static String AUTHORIZATION_HEADER = "Authorization";
    private static String API_HEADER = "PVSOFT";

    private final String _authentificationToken;

    /**
     * The base URL, token and 401 handler are read once, here. Later builder calls use these
     * values.
     */
    public RequestBuilder(String query) {
        _query = query;
        _serverBaseUrl = AppController.get().getBaseUrl();
        _authentificationToken = AppController.get().getAuthentificationToken();
        _authenticationHandler = AppController.get().getAuthenticationErrorHandler();
        String userAgent;
        // The User-Agent header is added only when a value is available.
        if ((userAgent = AppController.get().getUserAgent()) != null) {
            addHeader("User-Agent", userAgent);
        }
    }

    /**
     * List of parameters to append to the query as ?param=value&param2=value2...
     */
    public RequestBuilder addParameters(HashMap<String, String> paramsList) {
        _parameters.putAll(paramsList);
        return this;
    }

    /**
     * Append a single parameter to the ones already defined.
     */
    public RequestBuilder addParameter(String key, String value) {
        _parameters.put(key, value);
        return this;
    }

    /**
     * Adds headers, replacing any with the same key.
     */
    public RequestBuilder addHeaders(HashMap<String, String> headersList) {
        _headers.putAll(headersList);
        return this;
    }

    /**
     * Adds a single key/value header pair.
     */
    public RequestBuilder addHeader(String key, String value) {
        _headers.put(key, value);
        return this;
    }

    public RequestBuilder withAuthentication() {
        // The token is concatenated as is, so a null token yields "X-Application-Token null".
        String a = "X-Application-Token " + _authentificationToken;

        addHeader(AUTHORIZATION_HEADER, a);
        return this;
    }

    /**
     * Set your implementation of the RequestListener, particularly the failure case.
     */
    @SuppressWarnings("unchecked")
    public RequestBuilder withListener(RequestListener<T, E> listener) {
        _listener = listener;
        // The listener must be non-null. It receives the handler so that a 401 is routed to it.
        _listener.setAuthenticationErrorHandler(_authenticationHandler);
        return this;
    }

    public RequestBuilder withArrayListener(RequestListener<T, E> listener) {
        return withListener(listener);
    }

    /**
     * Ok, you're done, we gonna build this request, do stuff like adding extra-headers to your
     * previous ones like the key to identify your app, and return whatever we want ...
     */
    public AbstractRequest<T, E> build(boolean pretty) {
        // Manage URL params
        String url = _serverBaseUrl + _query;
        // The signature is computed over this exact string. It is "?" alone when there are no
        // parameters, otherwise something like "?a=1&b=2".
        String queryString = "?";

        if (!_parameters.isEmpty()) {
            queryString += GSonRequest.encodeParams(_parameters);
            url += queryString;
        }

        // Compute our API Header
        String deviceId = AppController.get().getDeviceId();

        // addHeader replaces any earlier value, so building twice never stacks two signature
        // headers.
        addHeader(API_HEADER, generateApiHeader(deviceId, queryString));

        // Manage the body data
        byte[] postData = null;
        String contentType = null;

        // Objects are serialized to JSON and the content type is left null, so the request falls
        // back to the JSON type. A byte[] or null body is marked application/octet-stream.
        if (_postData != null && !(_postData instanceof byte[])) {
            postData = JSONSerializer.toJSonString(_postData, pretty).getBytes();
        } else {
            postData = (byte[]) _postData;
            contentType = "application/octet-stream";
        }

        return requestFactory(url, postData, contentType);
    }

    public AbstractRequest<T, E> build() {
        return build(false);
    }

    public static String generateApiHeader(String deviceId, String queryString) {
        // The header value is Base64 of "deviceId:key" without line breaks.
        return Base64.encodeToString((deviceId + ":" + generateKey(deviceId, queryString)).getBytes(),
                Base64.NO_WRAP);
    }

    /**
     * Returns null when SHA-256 is unavailable, so the header then encodes "deviceId:null".
     */
    protected static String generateKey(String deviceUUID, String queryString) {
        try {
            // Example: device "d1" and query "?a=1" give "d1|PVSOFT|?a=1". Reversed, that is
            // "1=a?|TFOSVP|1d", which is then hashed.
            String baseString = deviceUUID + "|" + API_HEADER + "|" + queryString;

            // SHA-256 of the reversed base string
            String key = sha256(new StringBuilder(baseString).reverse().toString());
            return key;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * @param _text - The text to hash
     * @return le hash en string de ce texte
     * @throws NoSuchAlgorithmException
     */
    public static String sha256(String _text) throws NoSuchAlgorithmException {

        // Output is 64 lowercase hex characters. Each byte is padded to two digits, so 0x0a
        // becomes "0a".
        StringBuffer sb = new StringBuffer();
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(_text.getBytes());
        byte byteData[] = md.digest();

        for (int i = 0; i < byteData.length; i++) {
            String hex = Integer.toHexString(0xff & byteData[i]);
            if (hex.length() < 2)
                sb.append('0');
            sb.append(hex);
        }

        return sb.toString();
    }

    /**
     * Sets the request body: raw bytes, or an object serialized to JSON.
     */
    public RequestBuilder addData(Object object) {
        // Replaces any data set earlier.
        _postData = object;
        return this;
    }

    /**
     * This build method is definitive, is the one you have to implement in regard of kind of
     * request you want. Simply return the extended AbstractRequest you want in your code.
     */
    public abstract AbstractRequest<T, E> requestFactory(String _url, byte[] _postData,
            String _mimeType);

    /**
     * Returns the live map. requestFactory passes it straight into the request, so the two share
     * it.
     */
    public HashMap<String, String> getHeaders() {
        return _headers;
    }

    public RequestListener<T, E> getListener() {
        return _listener;
    }

    public HashMap<String, String> getParameters() {
        return _parameters;
    }

    /**
     * Overrides the URL read in the constructor. It only takes effect if called before build.
     */
    public void setServerBaseUrl(String serverBaseUrl) {
        this._serverBaseUrl = serverBaseUrl;
    }
}
