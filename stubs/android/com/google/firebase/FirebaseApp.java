/*
 * Stand-in for Firebase: a plain replacement written from the app's calls, in stubs/; not the
 * library's code. No cloud service is reached.
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
            Log.i("FirebaseApp", "initialized (stand-in, offline)");
        }
        return instance;
    }
}
