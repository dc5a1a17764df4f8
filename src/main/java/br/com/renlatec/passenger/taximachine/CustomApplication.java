/*
 * Process-wide setup that runs before any screen. It starts crash reporting, deletes a fixed set
 * of cached data files once per install, registers the notification channels and a connectivity
 * listener, and lazily creates the analytics instance that every BaseFragmentActivity fetches in
 * onCreate. Failures in the file cleanup are logged and do not stop the remaining steps.
 */
package br.com.renlatec.passenger.taximachine;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import br.com.renlatec.passenger.taximachine.obj.shared.ConnectivityObj;
import br.com.renlatec.passenger.taximachine.util.CrashUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomApplication extends MultiDexApplication {
    private static final int GA_DISPATCH_PERIOD = 30;
    private static final boolean DRY_RUN = false;
    private static final String TRACKING_PREF_KEY = "trackingPreference";

    public CustomApplication() {}

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts first so the cleanup below can log its failures.
        CrashUtil.initCrashlytics(this);
        try {
            // One-time removal of stale map data files
            SharedPreferences pref = getSharedPreferences("google_bug_20200423", Context.MODE_PRIVATE);


            // The marker is written only after all four deletes, so if anything throws first, the
            // cleanup is retried on the next launch.
            if(!pref.contains("fixed")) {
                File file_zoom = new File(getFilesDir(), "ZoomTables.data");
                File file_param = new File(getFilesDir(), "SavedClientParameters.data.cs");
                File file_server = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data."+getBaseContext().getPackageName());
                File file_server_v1 = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data.v1."+getBaseContext().getPackageName());

                // delete returns false for a missing file without throwing, so files that are
                // already gone do not interrupt the sequence.
                file_zoom.delete();
                file_param.delete();
                file_server.delete();
                file_server_v1.delete();

                pref.edit().putBoolean("fixed", true).apply();
            }
        } catch (Throwable t) {
            // Any Throwable is only logged, so startup continues.
            CrashUtil.logException(t);
        }

        createNotificationChannel();

        // Android 7+ delivers connectivity changes only to receivers registered at run time; the
        // open screen's no-network bar follows them through ConnectivityObj.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast's intent is ignored; only the context is passed on.
                ConnectivityObj.getInstance(context);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void createNotificationChannel(){
        // Channels exist only from Android 8.0 (API 26); older versions skip all of this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel channel = mNotificationManager.getNotificationChannel("TXM_NOTIFICATION_CHANNEL_ID");

            //Exclui antigo channel
            if(channel!=null) {
                // Drops the old single channel id so it no longer shows in the system settings.
                mNotificationManager.deleteNotificationChannel("TXM_NOTIFICATION_CHANNEL_ID");
            }

            List<NotificationChannel> channels = new ArrayList<>();
            // The scheduled-request and status channels vibrate, while the general channel does
            // not; scheduled and general use high importance, and status uses default.
            channels.add(createNotificationChannel(getApplicationContext().getString(R.string.notificacoesProgramadas),
                                                    getApplicationContext().getString(R.string.notificacoes_gerais_desc),
                                                    "MCH_VALOR_SOLICITACAO_PROGRAMADA_CHANNEL_ID",
                                                    NotificationManager.IMPORTANCE_HIGH,
                                                    true));
            channels.add(createNotificationChannel(getApplicationContext().getString(R.string.notificacoes_gerais),
                                                    getApplicationContext().getString(R.string.notificacoes_gerais_desc),
                                                    "MCH_NOTIFICATION_CHANNEL_ID",
                                                    NotificationManager.IMPORTANCE_HIGH,
                                                    false));
            channels.add(createNotificationChannel(getApplicationContext().getString(R.string.notificacao_status),
                                                    getApplicationContext().getString(R.string.notificacao_status_desc),
                                                    "MCH_SOLICITACAO_STATUS_CHANNEL_ID",
                                                    NotificationManager.IMPORTANCE_DEFAULT,
                                                    true));
            // Re-creating channels that already exist under these ids does not reset settings the
            // user changed, so this runs on every start.
            mNotificationManager.createNotificationChannels(channels);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private NotificationChannel createNotificationChannel(String nome, String descricao, String idCanal, int importance, boolean haveVibration){
        NotificationChannel mChannel = new NotificationChannel(idCanal, nome, importance);
        // Every channel hides its badge, turns on lights, and shows only private content on the
        // lock screen.
        mChannel.setShowBadge(false);
        mChannel.setDescription(descricao);
        mChannel.enableLights(true);
        mChannel.enableVibration(haveVibration);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        return mChannel;
    }

    protected FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Synchronized so concurrent first calls still create a single instance; later calls return
     * the cached one.
     */
    synchronized public FirebaseAnalytics getDefaultFirebaseAnalyticsInstance() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return mFirebaseAnalytics;
    }
}
