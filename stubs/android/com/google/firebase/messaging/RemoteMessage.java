/*
 * Stand-in for Firebase: a plain replacement written from the app's calls, in stubs/; not the
 * library's code. No cloud service is reached.
 */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message: its data map. Built on the device by whoever plays the push side.
 */
public class RemoteMessage {

    private Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = (data == null) ? new HashMap<String, String>() : data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
