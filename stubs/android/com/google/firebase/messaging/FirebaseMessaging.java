// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging): a Google service
// that needs the project's Firebase config, which it has not got. It makes a token of its own and
// keeps it (SharedPreferences); a new token is also handed to the app's
// FirebaseMessagingService (the service whose intent filter has MESSAGING_EVENT), as FCM does.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {

    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    static final String EXTRA_TOKEN = "token";

    private static final String PREFS = "firebase_messaging_stand_in";
    private static final String KEY_TOKEN = "token";

    private FirebaseMessaging() {
    }

    /** No state of its own (the token is in SharedPreferences): a new instance each time. */
    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging();
    }

    /** The kept token, or a new one (which also goes to the app's onNewToken). */
    public Task<String> getToken() {
        Context ctx = aplicacao();
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = "stand-in:" + UUID.randomUUID();
            prefs.edit().putString(KEY_TOKEN, token).commit();
            ctx.startService(new Intent(ACTION_MESSAGING_EVENT).setPackage(ctx.getPackageName())
                    .putExtra(EXTRA_TOKEN, token));
        }
        // Already complete and never fails, unlike FCM's task, which fetches the token
        // asynchronously and can fail.
        return Tasks.forResult(token);
    }

    /**
     * The app's context. The real SDK has it from FirebaseApp, which a content provider sets up at
     * start; the stand-in asks the process for its Application (ActivityThread.currentApplication).
     */
    private static Context aplicacao() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
