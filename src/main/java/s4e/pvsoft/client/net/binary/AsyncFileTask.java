package s4e.pvsoft.client.net.binary;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.tools.AsyncGetter;

/**
 * This task either get a File, or send one to server. You can also give a callback that will be
 * called on your UI thread on response.
 * 
 */
public class AsyncFileTask<T> extends AsyncTask<HttpFile<T>, Integer, T> {

    /**
     * Receives the result on the UI thread in onPostExecute.
     */
    private final AsyncGetter<T> _callback;
    private final AsyncGetter<Void> _errorListener;
	private ProgressDialog _progressDialog;

    public AsyncFileTask(AsyncGetter<T> callback) {
        this(callback, null);
    }

    public AsyncFileTask(AsyncGetter<T> _callback, AsyncGetter<Void> _errorListener) {
        this._callback = _callback;
        this._errorListener = _errorListener;
    }

    @Override
    protected T doInBackground(HttpFile<T>... _params) {
        // Returns the result of the first file that doesn't throw
        for (HttpFile<T> currentParam : _params) {
            try {
                return currentParam.sendOrGet(this);
            } catch (Exception e) {
                if ( _errorListener != null ) {
                    try {
                        // Runs on the background thread, unlike _callback.
                        _errorListener.onGet(null);
                    } catch (Exception eCallback ) {
                        AppLog.e("HTTP", "Error listener failed", eCallback);
                    }                    
                }
                AppLog.e("HTTP", "SendFile failed", e);
            }
        }

        return null;
    }

    public void setProgress(int value) {
    	// Does nothing when no dialog is set.
    	if (_progressDialog != null)
    		_progressDialog.setProgress(value);
    }

    @Override
    protected void onPostExecute(T result) {
        // Runs on the UI thread. It receives null when every file failed, and the callback must be
        // non-null.
        _callback.onGet(result);
    }

	public void setProgressDialog(ProgressDialog _progressDialog) {
		this._progressDialog = _progressDialog;
	}
}
