// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging): a Google
// service that needs the project's Firebase config, which it has not got. The app's subclass gets
// onMessageReceived from a test (as the push service would call it) and onNewToken when the
// stand-in FirebaseMessaging makes a new token (it starts this service with the token).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String token = intent != null ? intent.getStringExtra(FirebaseMessaging.EXTRA_TOKEN) : null;
        if (token != null) {
            onNewToken(token);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
