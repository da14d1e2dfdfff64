/*
 * Stand-in for Firebase: a plain replacement written from the app's calls, in stubs/; not the
 * library's code. No cloud service is reached.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A plain Service: nothing delivers messages by itself. Whoever plays the push side hands a
 * RemoteMessage to onMessageReceived of the running service.
 */
public class FirebaseMessagingService extends Service {

    public FirebaseMessagingService() {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
