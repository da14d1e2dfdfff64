/*
 * Thin wrapper over android.util.Log that drops messages below the static level set through
 * setLogLevel; the level starts at 0, so e, i and d log nothing until it is raised. push ignores
 * the level, always logs, and records its throwable in Crashlytics, printing any failure from
 * that.
 */
package s4e.pvsoft.app;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AppLog {
	
	private static final boolean CRASHLOG_ENABLE = true;
	
	static final int LOG_LEVEL_NONE = 0;
	static final int LOG_LEVEL_ERROR = 1;
	static final int LOG_LEVEL_INFO = 2;
	static final int LOG_LEVEL_DEBUG = 3;
	
	private static int _logLevel;
	
	public static void e(String tag, String message, Throwable t) {
		if (_logLevel >= LOG_LEVEL_ERROR)
			Log.e(tag, message, t);
	}
	
	public static void e(String tag, String message) {
		if (_logLevel >= LOG_LEVEL_ERROR)
			Log.e(tag, message);
	}
	
	public static void d(String tag, String message) {
		if (_logLevel >= LOG_LEVEL_DEBUG)
			Log.d(tag, message);
	}
	
	public static void i(String tag, String message) {
		if (_logLevel >= LOG_LEVEL_INFO)
			Log.i(tag, message);
	}
	
	public static void push(String tag, String message, Throwable t) {
		Log.e("PUSH-" + tag, message);
		try {
			FirebaseCrashlytics.getInstance().recordException(t);
		} catch (Throwable t2) {
			t2.printStackTrace();
		}
	}

	public static int getLogLevel() {
		return _logLevel;
	}

	public static void setLogLevel(int logLevel) {
		_logLevel = logLevel;
	}
}
