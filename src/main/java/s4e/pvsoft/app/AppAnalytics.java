/*
 * Connects the app to Firebase: construction gets the Analytics instance and sets its user id to a
 * fixed constant, screen names are reported through it, and throwables go to Crashlytics.
 */
package s4e.pvsoft.app;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AppAnalytics {
	
	private static final String GA_IDENTIFIER = "UA-XXXXXXXX-X";
	private FirebaseAnalytics mAnalytics;

	public AppAnalytics(Application app) {
		init(app);
	}
	
	private void init(Application app) {
		mAnalytics = FirebaseAnalytics.getInstance(app);
		mAnalytics.setUserId(GA_IDENTIFIER);
	}
	
	public void trackScreen(Activity a, String screenName) {
		mAnalytics.setCurrentScreen(a, screenName, null);
	}
	
	/**
	 * A failure while recording is only printed, never rethrown.
	 */
	public void logEvent(Throwable t) {
		try {
			FirebaseCrashlytics.getInstance().recordException(t);
		} catch (Throwable t2) {
			t2.printStackTrace();
		}
	}
}
