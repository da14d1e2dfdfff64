package s4e.pvsoft.client.net.base;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import s4e.pvsoft.app.AppLog;

/**
 * One object serves as both Volley's success and error listener. It maps both into processElement
 * and onServerError.
 */
public abstract class RequestListener<T, R> implements Response.ErrorListener, Response.Listener<R> {

    AuthenticationErrorHandler _authenticationErrorHandler;

    /**
     * Called if the request fails or the server response can't be processed.
     */
    public abstract void onServerError(AppServiceException _ex);

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            NetworkResponse response = error.networkResponse;

            // No response at all, such as a timeout or no connectivity, maps to NO_NETWORK_ERROR
            // (-1).
            if (response == null) {
                error.printStackTrace();
                onServerError(new AppServiceException(AppServiceException.NO_NETWORK_ERROR));
            } else if (response.statusCode != 200) {
                AppLog.e("HTTP", "Error code  " + response.statusCode);
                // Without a handler, a 401 is reported like any other status, as an
                // HttpServiceException.
                if (response.statusCode == 401 && _authenticationErrorHandler != null) {
                    // On bloque le cycle applicatif ici.
                    _authenticationErrorHandler.onAuthenticationError();
                } else {
                    onServerError(new HttpServiceException(response.statusCode));
                }
            } else {
                // A 200 that still reached the error path, for example because parsing failed,
                // maps to UNEXPECTED_ERROR (-2).
                onServerError(new AppServiceException(AppServiceException.UNEXPECTED_ERROR)); // Error when getting the server response
            }

        } catch (Throwable th) {
            // In case of an unexpected exception, log it.
            unexpectedException(th);
        }
    }

    @Override
    public void onResponse(R response) {
        try {
            // Any throwable here is logged along with the raw response and reported as code -1001.
            processElement(response);
        } catch (Throwable th) {
            try {
                String rep = null;
                if (response != null)
                    rep = response.toString();
                AppLog.i("HTTP", rep);
                AppLog.e("HTTP", "Error while processing response ", th);
                onServerError(new AppServiceException(-1001));
            } catch (Throwable thth) {
                // Failures inside onServerError itself are only logged, so nothing propagates back
                // into Volley.
                unexpectedException(thth);
            }
        }

    }

    /**
     * Callback called when the response is correctly received from the server.
     */
    public abstract void onServerResponse(T _response);

    /**
     * Can be used to customize element processing.
     */
    protected abstract void processElement(R _element);

    /*
     * Catch any unexpected throwable/exception by logging it.
     */
    private void unexpectedException(Throwable th) {
        AppLog.push("HTTP", "Unexpected Exception", th);
    }

    public void setAuthenticationErrorHandler(AuthenticationErrorHandler authenticationHandler) {
        this._authenticationErrorHandler = authenticationHandler;
    }
}
