/*
 * Stand-in for Firebase: a plain replacement written from the app's calls, in stubs/; not the
 * library's code. No cloud service is reached.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Writes the recorded exceptions to the device log.
 */
public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null)
            instance = new FirebaseCrashlytics();
        return instance;
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "recordException", throwable);
    }
}
