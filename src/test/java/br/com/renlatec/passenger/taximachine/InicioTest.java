/*
 * Robolectric tests of the app's start. ChooseActivity moves to the splash, which, when the device
 * is online, opens login with the welcome fragment. Offline, it shows a notice and moves on only
 * when that notice is dismissed. Calling the application's onCreate again shows that it recreates
 * the notification channels, deletes an older channel and deletes two map files only once.
 */
package br.com.renlatec.passenger.taximachine;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (issue: build, start, README and CI) and what CustomApplication does when the app starts. */
public class InicioTest extends TesteApp {

    @Test
    public void onlineAbreOLoginComBoasVindas() {
        Robolectric.buildActivity(ChooseActivity.class).setup();
        assertEquals(SplashActivity.class, abrirProxima().getClass());
        // The splash starts login only after its own work, so the test waits for a pending
        // activity.
        aguardar(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity login = abrirProxima();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(((FragmentActivity) login).getSupportFragmentManager().findFragmentById(R.id.fragmentBoasVindas) instanceof BoasVindasFragment);
    }

    @Test
    public void offlineAvisaEFechaAoDispensar() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.deviceNotOnline), texto(aviso.findViewById(R.id.message)));
        // Nothing is started and ChooseActivity keeps running until OK is tapped.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(choose.isFinishing());
        aviso.findViewById(R.id.btnOK).performClick();
        // Builds the activity started by OK, after which ChooseActivity is finishing.
        abrirProxima();
        assertTrue(choose.isFinishing());
    }

    @Test
    public void aplicacaoCriaOsCanaisERemoveOAntigo() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The old channel is created first so that its deletion can be observed.
        nm.createNotificationChannel(new NotificationChannel("TXM_NOTIFICATION_CHANNEL_ID", "antigo", NotificationManager.IMPORTANCE_LOW));
        app.onCreate();
        assertNull(nm.getNotificationChannel("TXM_NOTIFICATION_CHANNEL_ID"));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("MCH_NOTIFICATION_CHANNEL_ID").getImportance());
        assertTrue(nm.getNotificationChannel("MCH_VALOR_SOLICITACAO_PROGRAMADA_CHANNEL_ID").shouldVibrate());
        assertNotNull(nm.getNotificationChannel("MCH_SOLICITACAO_STATUS_CHANNEL_ID"));
    }

    @Test
    public void arquivosAntigosDoMapaSaoApagadosUmaVez() throws Exception {
        File zoom = new File(app.getFilesDir(), "ZoomTables.data");
        File servidor = new File(app.getFilesDir(), "DATA_ServerControlledParametersManager.data." + app.getPackageName());
        // Clearing this preferences file resets the record of the cleanup, so the first onCreate
        // deletes both files.
        app.getSharedPreferences("google_bug_20200423", Context.MODE_PRIVATE).edit().clear().commit();
        assertTrue(zoom.createNewFile() && servidor.createNewFile());
        app.onCreate();
        assertFalse(zoom.exists() || servidor.exists());
        // A recreated file survives the next onCreate: the cleanup runs once.
        assertTrue(zoom.createNewFile());
        app.onCreate();
        assertTrue(zoom.exists());
    }
}
