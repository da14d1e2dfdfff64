package s4e.pvsoft.client.net.base;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the app. Every service call goes through it
 * (AbstractService.push). The queue is built on the application context, so it outlives the
 * activity that first asked for it.
 */
public class Requestor {

    private static Requestor _instance;

    private final RequestQueue _requestQueue;

    private Requestor(Context context) {
        _requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized Requestor getInstance(Context context) {
        if (_instance == null) {
            _instance = new Requestor(context);
        }
        return _instance;
    }

    /**
     * Queues the request; Volley delivers its answer on the main thread.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        _requestQueue.add(request);
    }
}
