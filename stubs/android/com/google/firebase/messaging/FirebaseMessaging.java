/*
 * Stand-in for Firebase: a plain replacement written from the app's calls, in stubs/; not the
 * library's code. No cloud service is reached.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.CompletedTask;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * The push token is made on the device: a random UUID, kept for the life of the process.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    private static String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null)
            instance = new FirebaseMessaging();
        return instance;
    }

    /**
     * Already complete and successful.
     */
    public Task<String> getToken() {
        synchronized (FirebaseMessaging.class) {
            if (token == null)
                token = UUID.randomUUID().toString();
            return new CompletedTask<>(token);
        }
    }
}
