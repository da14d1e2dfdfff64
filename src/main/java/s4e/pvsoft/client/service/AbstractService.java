/*
 * Base class for client services. It keeps the Android Context and submits Volley requests to the
 * Requestor queue, and it defines the numeric result codes shared by the services.
 */
package s4e.pvsoft.client.service;

import android.content.Context;

import com.android.volley.Request;

import s4e.pvsoft.client.net.base.Requestor;

/**
 * Generic service definition
 * 
 */
public class AbstractService {

	// Service return codes
	public static final int SUCCESS = 0;

	// Service return codes
	public static final int INVALID_SERVICE = 100;

	/**
	 * Error codes run consecutively from 100 to 111, while success is 0.
	 */
	public static final int INVALID_METHOD = 101;

	public static final int INVALID_ARGS = 102;

	public static final int RUNTIME_ERROR = 103;

	public static final int INVALID_SESSION = 104;

	public static final int NOT_ALLOWED = 105;

	public static final int NOT_UNIQUE = 106;

	public static final int OBJECT_NOTFOUND = 107;

	public static final int DOCUMENT_EXISTS_ERROR = 108;
	public static final int DOCUMENT_CREATION_ERROR = 109;
	public static final int INVALID_FOLDER_ERROR = 110;

	public static final int CANNOT_SEND_EMAIL = 111;

	/**
	 * Used on every push to look up the Requestor instance.
	 */
	private Context _context;

	/**
	 * Default constructor
	 * 
	 * @param context
	 */
	public AbstractService(Context context) {
		_context = context;
	}

	/**
	 * Submit a request to server
	 * 
	 * @param request
	 * @return the request
	 */
	protected Request push(Request request) {
		// The request is queued, and the same object is returned so the caller keeps a handle to
		// it, for example to cancel it through Volley.
		Requestor.getInstance(_context).addToRequestQueue(request);
		return request;
	}

}
