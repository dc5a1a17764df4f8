// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging): a Google service that
// needs the project's Firebase config, which it has not got. A push message's data, which a test
// builds and hands to the app's FirebaseMessagingService.onMessageReceived as the push service would.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
