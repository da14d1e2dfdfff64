/*
 * Base for file transfers that run outside Volley through AsyncFileTask. It collects the endpoint
 * path, query parameters, headers and an input file through chainable setters. Subclasses then do
 * the transfer in sendOrGet on the background thread. The authentication token is read once, at
 * construction, and withAuthentication uses that value.
 */
package s4e.pvsoft.client.net.binary;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import s4e.pvsoft.app.AppController;

public abstract class HttpFile<T> {

    protected final String _method;
    protected HashMap<String, String> _headers = new HashMap<String, String>();
    protected HashMap<String, String> _parameters = new HashMap<String, String>();
    protected File _input;
    private String _authentificationToken;

    protected static String AUTHORIZATION_HEADER = "Authorization";
    protected static String API_HEADER = "PVSOFT";

    public HttpFile(String _method) {
        this._method = _method;
        _authentificationToken = AppController.get().getAuthentificationToken();
    }
    
    public HttpFile withAuthentication() {
        String a = "X-Application-Token " + _authentificationToken;

        addHeader(AUTHORIZATION_HEADER, a);
        return this;
    }

    public HttpFile addParameter(String key, String value) {
        _parameters.put(key, value);
        return this;
    }

    public HttpFile addHeader(String key, String value) {
        _headers.put(key, value);
        return this;
    }

    /**
     * Called from AsyncFileTask.doInBackground, and fileTaskCallback lets the transfer push
     * progress to the task's dialog.
     */
    public abstract T sendOrGet(AsyncFileTask<T> fileTaskCallback) throws IOException;

    /**
     * Only uploads read this file; HttpGetFile ignores it.
     */
    public HttpFile withFile(File _inputFile) {
        _input = _inputFile;
        return this;
    }
}
