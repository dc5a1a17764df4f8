package br.com.renlatec.passenger.taximachine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.obj.telas.EnderecoObj;
import br.com.renlatec.passenger.taximachine.passageiro.ConfiguracaoActivity;
import br.com.renlatec.passenger.taximachine.passageiro.MainPassageiroActivity;
import br.com.renlatec.passenger.taximachine.passageiro.MensagensActivity;
import br.com.renlatec.passenger.taximachine.util.StyleUtil;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, the map base under it (MapControllerActivity) and BaseFragmentActivity's behaviours. */
public class TelaPrincipalTest extends TesteApp {

    /**
     * Short names for the per-permission results passed to responder; only G also grants the
     * permission in the shadow app.
     */
    private static final int G = PackageManager.PERMISSION_GRANTED, D = PackageManager.PERMISSION_DENIED;
    /**
     * Granting TODAS leaves no permission prompt pending; passing fewer makes the screen ask for
     * the rest.
     */
    private static final String[] TODAS = {POST_NOTIFICATIONS, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

    /**
     * The file name and the keys read below (PERMISSION_DENIED_BY_USER and the ClienteSetupObj_
     * keys) must match the ones the app writes.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
    }

    private LocationManager lm() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The fix gets the current wall-clock time and elapsed-realtime, as a real fix carries them.
     */
    private static Location local(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /** The main screen as the app opens it after a login (Ana, of the seed, stored). */
    private ActivityController<MainPassageiroActivity> abrir(String... permissoes) {
        // Permissions are granted before the activity is built, so they are in place when the
        // screen checks them during setup.
        shadowOf(app).grantPermissions(permissoes);
        logar("101");
        ActivityController<MainPassageiroActivity> c = Robolectric.buildActivity(MainPassageiroActivity.class).setup();
        // Runs what the screen posted during setup, so prompts and camera moves queued there have
        // happened before a test checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static LatLng camera(MapControllerActivity tela) {
        return tela.getGoogleMapController().getCameraPosition().target;
    }

    @Test
    public void menuEMensagensAbremSuasTelas() {
        // proxima waits for each started intent and removes it, so the second assertion sees only
        // the messages screen.
        MainPassageiroActivity main = abrir(POST_NOTIFICATIONS).get();
        main.findViewById(R.id.imgHeaderMenu).performClick();
        assertEquals(ConfiguracaoActivity.class.getName(), proxima().getComponent().getClassName());
        main.findViewById(R.id.layHeaderMensagem).performClick();
        assertEquals(MensagensActivity.class.getName(), proxima().getComponent().getClassName());
    }

    @Test
    public void mapaComecaNaUltimaLocalizacaoESegueAsNovas() {
        // The last known fix is set before the screen opens, so the first camera position comes
        // from it.
        shadowOf(lm()).setLastKnownLocation(LocationManager.GPS_PROVIDER, local(-23.56, -46.65));
        ActivityController<MainPassageiroActivity> tela = abrir(TODAS);
        MainPassageiroActivity main = tela.get();
        GoogleMap mapa = main.getGoogleMapController();
        assertEquals(new LatLng(-23.56, -46.65), camera(main));
        assertEquals(15f, mapa.getCameraPosition().zoom, 0);
        assertEquals(19f, mapa.getMaxZoomLevel(), 0);
        assertFalse(mapa.getUiSettings().isZoomControlsEnabled() || mapa.getUiSettings().isTiltGesturesEnabled()
                || mapa.getUiSettings().isMyLocationButtonEnabled() || mapa.getUiSettings().isMapToolbarEnabled());
        assertTrue(mapa.getUiSettings().isScrollGesturesEnabled() && mapa.getUiSettings().isRotateGesturesEnabled()
                && mapa.getUiSettings().isZoomGesturesEnabled());

        // simulateLocation delivers a new fix; once the looper has run, the camera has followed
        // it.
        shadowOf(lm()).simulateLocation(local(-23.5874, -46.6576));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new LatLng(-23.5874, -46.6576), camera(main));

        // the GPS button brings the camera back to the location
        mapa.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(1, 1)));
        main.findViewById(R.id.layGps).performClick();
        assertEquals(new LatLng(-23.5874, -46.6576), camera(main));

        // paused, the screen stops listening; resumed, it follows again
        tela.pause();
        // Advancing past the 5 s interval means a fix would be delivered if the screen were still
        // listening, so the unchanged camera shows it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the updates' least interval
        shadowOf(lm()).simulateLocation(local(-23.6, -46.7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new LatLng(-23.5874, -46.6576), camera(main));
        tela.resume();
        shadowOf(lm()).simulateLocation(local(-23.61, -46.71));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new LatLng(-23.61, -46.71), camera(main));
    }

    @Test
    public void origemGuardadaTemPrecedenciaSobreAUltimaLocalizacao() throws Exception {
        shadowOf(lm()).setLastKnownLocation(LocationManager.GPS_PROVIDER, local(-23.56, -46.65));
        EnderecoObj origem = EnderecoObj.getInstanceOrigem();
        // Reflection writes the stored origin's latitude and longitude fields directly; the camera
        // then starts there, not at the last known fix.
        for (String campo : new String[]{"latitude", "longitude"}) { // set where a ride is requested
            Field f = EnderecoObj.class.getDeclaredField(campo);
            f.setAccessible(true);
            f.set(origem, campo.equals("latitude") ? -22.9 : -43.2);
        }
        MainPassageiroActivity main = abrir(TODAS).get();
        assertEquals(new LatLng(-22.9, -43.2), camera(main));
    }

    @Test
    public void gpsDesligadoAbreAsConfiguracoesDeLocalizacaoAteSerCancelado() {
        // With both providers off, the screen asks for the location settings using request code
        // 1001.
        shadowOf(lm()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<MainPassageiroActivity> c = abrir(TODAS);
        ShadowActivity tela = shadowOf(c.get());
        ShadowActivity.IntentForResult pedido = tela.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, pedido.intent.getAction());
        assertEquals(1001, pedido.requestCode);
        // Each pause and resume asks again while no result has come back.
        c.pause().resume();
        assertEquals(1001, tela.getNextStartedActivityForResult().requestCode);

        // A RESULT_CANCELED for that request stops any further asking on later resumes.
        tela.receiveResult(pedido.intent, Activity.RESULT_CANCELED, null);
        c.pause().resume();
        assertNull(tela.getNextStartedActivityForResult());
    }

    /** Answers the screen's pending permission request as Android does: the screen pauses under the system's dialog and resumes after the answer. */
    private ShadowActivity.PermissionsRequest responder(ActivityController<MainPassageiroActivity> c, int... resultados) {
        ShadowActivity tela = shadowOf(c.get());
        // Robolectric records the permission prompt both as a permission request and as a started
        // activity for result; the latter's intent is the one the answer is sent back on.
        ShadowActivity.PermissionsRequest pedido = tela.getLastRequestedPermission();
        Intent dialogo = tela.getNextStartedActivityForResult().intent;
        c.pause();
        // Every G grants the permission at the same index before the answer arrives, so checks the
        // screen makes on resume see the new state.
        for (int i = 0; i < resultados.length; i++) {
            if (resultados[i] == G) {
                shadowOf(app).grantPermissions(pedido.requestedPermissions[i]);
            }
        }
        // The names and results travel under the platform's permission-result extras, from which
        // the activity framework builds its onRequestPermissionsResult call.
        tela.receiveResult(dialogo, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", pedido.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", resultados));
        c.resume();
        return pedido;
    }

    @Test
    public void localizacaoPedidaDepoisDaNotificacaoEConcedidaMoveOMapa() {
        shadowOf(lm()).setLastKnownLocation(LocationManager.GPS_PROVIDER, local(-23.56, -46.65));
        // With nothing granted, the notification prompt comes first; answering it brings the
        // prompt for the two location permissions, with code 1508.
        ActivityController<MainPassageiroActivity> c = abrir();
        assertEquals(POST_NOTIFICATIONS, responder(c, G).requestedPermissions[0]);
        assertEquals(1508, responder(c, G, G).requestCode);
        // With both location permissions granted, the camera moves to the last known fix, the
        // denied flag is stored as false and no GPS notice is created.
        assertEquals(new LatLng(-23.56, -46.65), camera(c.get()));
        assertFalse(prefs().getBoolean("PERMISSION_DENIED_BY_USER", true));
        assertNull(c.get().dialogAvisoGps);
    }

    @Test
    public void localizacaoNegadaGuardaAvisaELevaAosAjustesDoApp() {
        ActivityController<MainPassageiroActivity> c = abrir(POST_NOTIFICATIONS);
        MainPassageiroActivity main = c.get();
        // only one of the two granted counts as denied
        assertEquals(ACCESS_FINE_LOCATION, responder(c, G, D).requestedPermissions[0]);
        // A denial stores PERMISSION_DENIED_BY_USER and shows dialogAvisoGps; its confirm button
        // opens this app's page in the system settings.
        assertTrue(prefs().getBoolean("PERMISSION_DENIED_BY_USER", false));
        assertTrue(main.dialogAvisoGps.isShowing());
        main.dialogAvisoGps.findViewById(R.id.btnModalConfirmar).performClick();
        ShadowActivity.IntentForResult ajustes = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, ajustes.intent.getAction());
        assertEquals("package:" + app.getPackageName(), ajustes.intent.getDataString());

        // denied before: the screen does not ask again
        c.pause().resume();
        // The stored flag keeps later resumes from prompting again.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void margemDoMapaEDoBotaoGpsSeguemAFolhaInferior() {
        MainPassageiroActivity main = abrir(POST_NOTIFICATIONS).get();
        // Expected sizes are dp values times density, rounded; at density 1.5, for example, 56 dp
        // is 84 px.
        float dp = main.getResources().getDisplayMetrics().density;
        int[] padding = main.getGoogleMapController().getPadding();
        // Before the sheet is shown, the second padding entry is 56 dp, the fourth is 0, and the
        // GPS button sits 12 dp above the bottom.
        assertEquals(Math.round(56 * dp), padding[1]);
        assertEquals(0, padding[3]);
        View gps = main.findViewById(R.id.layGps);
        assertEquals(Math.round(12 * dp), ((RelativeLayout.LayoutParams) gps.getLayoutParams()).bottomMargin);

        main.findViewById(R.id.coordBottomSheet).setVisibility(View.VISIBLE);
        // With the sheet visible, updateMapPadding(0) sets the fourth padding entry to 160 dp and
        // moves the GPS button to 172 dp, that is 160 plus its 12 dp margin.
        main.updateMapPadding(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Math.round(160 * dp), main.getGoogleMapController().getPadding()[3]);
        assertEquals(Math.round(172 * dp), ((RelativeLayout.LayoutParams) gps.getLayoutParams()).bottomMargin);
    }

    @Test
    public void telaEscuraSegueOEstadoDaFolha() {
        MainPassageiroActivity main = abrir(POST_NOTIFICATIONS).get();
        main.findViewById(R.id.coordBottomSheet).setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        View escura = main.findViewById(R.id.clTelaEscura);
        // Expanding the sheet shows the dark overlay and drops the GPS button's elevation to 0.
        main.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, escura.getVisibility());
        assertEquals(0f, main.findViewById(R.id.layGps).getElevation(), 0);
        // Tapping the overlay collapses the sheet, hides the overlay and restores the button's 5
        // dp elevation.
        escura.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, escura.getVisibility());
        assertEquals(5 * main.getResources().getDisplayMetrics().density, main.findViewById(R.id.layGps).getElevation(), 0.01);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, main.bottomSheetBehavior.getState());
    }

    @Test
    public void temaDaCorGuardadaEReinicioQuandoElaMuda() {
        // The colour is stored before the screen opens, so its theme is applied at creation.
        ClienteSetupObj.carregar(app).setCorAppEscolhida(app, "1E88E5");
        ActivityController<MainPassageiroActivity> c = abrir(POST_NOTIFICATIONS);
        // the stored colour is drawn with the nearest colour of the picker
        assertEquals(app.getColor(R.color.azul_theme_color_primary), StyleUtil.getThemeColorPrimary(c.get()));

        ClienteSetupObj.carregar(app).setCorAppEscolhida(app, "000000");
        // Storing another colour and resuming makes the screen finish and start itself again;
        // abrirProxima builds that new instance, which carries the black theme.
        c.pause().resume();
        assertTrue(c.get().isFinishing());
        Activity nova = abrirProxima();
        assertEquals(MainPassageiroActivity.class, nova.getClass());
        assertEquals(app.getColor(R.color.preto_theme_color_primary), StyleUtil.getThemeColorPrimary(nova));
    }

    @Test
    public void logoutForcadoMostraAMensagemESaiAoFechar() {
        // The force-logout flag and its message are written straight into shared preferences under
        // the keys ClienteSetupObj reads.
        prefs().edit().putBoolean("ClienteSetupObj_forceLogout", true).putString("ClienteSetupObj_messageLogout", "Sua conta foi aberta em outro aparelho").commit();
        abrir(POST_NOTIFICATIONS);
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sua conta foi aberta em outro aparelho", texto(aviso.findViewById(R.id.message)));
        // The client stays logged in until the notice is confirmed; OK then clears the login and
        // starts LoginActivity.
        assertTrue(ClienteSetupObj.carregar(app).getLogado());
        aviso.findViewById(R.id.btnOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), proxima().getComponent().getClassName());
        assertFalse(ClienteSetupObj.carregar(app).getLogado());
    }

    @Test
    public void barraSemInternetSegueAConexao() {
        MainPassageiroActivity main = abrir(POST_NOTIFICATIONS).get();
        View barra = main.findViewById(R.id.incHeaderNoNet);
        assertEquals(View.GONE, barra.getVisibility());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept to be put back later; null plus the broadcast stands
        // for a lost connection, and the screen shows the bar.
        android.net.NetworkInfo rede = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, barra.getVisibility());
        // Restoring the info and broadcasting again hides the bar.
        shadowOf(cm).setActiveNetworkInfo(rede);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, barra.getVisibility());
    }
}
