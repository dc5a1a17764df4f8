package br.com.renlatec.passenger.taximachine;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.renlatec.passenger.servidor.BackendStandIn;
import br.com.renlatec.passenger.taximachine.obj.GCM.MessageController;
import br.com.renlatec.passenger.taximachine.obj.GCM.SolicitacaoPollingService;
import br.com.renlatec.passenger.taximachine.obj.json.EnvironmentResponseObj;
import br.com.renlatec.passenger.taximachine.obj.json.LoginObj;
import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.util.EnvironmentUtil;
import br.com.renlatec.passenger.taximachine.util.Util;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app runs in Robolectric against the backend stand-in, started on a free
 * port, with the environment switch of the app pointing at it. The app's singletons are static, and
 * Robolectric keeps static state between tests, so they are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteApp {

    /**
     * The same key goes into the settings and into the environment switch, so both agree.
     */
    public static final String APP_KEY = "txm1-bandeira-homolog";

    /**
     * Names are relative to the app's package; a leading "!" marks a full class name outside it.
     */
    private static final String[] SINGLETONS = {
            "obj.shared.ClienteSetupObj", "obj.shared.SolicitacaoSetupObj", "obj.shared.FcmConfigObj",
            "obj.shared.ClienteSolicitacaoSetupObj", "obj.shared.FiltrosSolicitacaoSetupObj",
            "obj.shared.FormaPagamentoSetupObj", "obj.shared.MessageVoiceSetupObj", "obj.shared.NovaSolicitacaoSetupObj",
            "obj.shared.TaxiSetupObj", "obj.shared.UFSavedObj", "obj.shared.ConnectivityObj", "obj.shared.ClienteCartoesObj",
            "obj.telas.EnderecoObj", "obj.GCM.MessageController", "util.LogCorrida", "util.LocationGooglePlayRetriever",
            "util.RefreshDataUtil", "BaseFragmentActivity",
            "!br.com.calnovan.mapa.RotaManager", "!com.facebook.AccessToken", "!com.facebook.login.LoginManager"};

    protected BackendStandIn servidor;
    protected Application app;

    @Before
    public void iniciarApp() throws Exception {
        for (String nome : SINGLETONS) {
            limparEstatico(Class.forName(nome.startsWith("!") ? nome.substring(1) : "br.com.renlatec.passenger.taximachine." + nome));
        }
        // O último status/registro já notificado (Strings estáticas, que limparEstatico não toca)
        for (String nome : new String[]{"ultimoStatus", "ultimoRegistro"}) {
            Field f = MessageController.class.getDeclaredField(nome);
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // Port 0 takes a free port, so runs never collide on a fixed one.
        servidor = BackendStandIn.start(0);
        propriedades(servidor.getUrl()); // as if the app shipped with this server's address
        EnvironmentUtil.setEnvironment(app, servidor.getUrl(), new EnvironmentResponseObj.EnvironmentBandeira(APP_KEY));
    }

    @After
    public void pararServidor() throws Exception {
        servidor.stop();
        // null makes the next read load assets/config.properties again, so this server's address
        // stays out of later tests.
        propriedades(null);
    }

    /** Replaces the settings the app read from assets/config.properties (null: read them again). */
    protected static void propriedades(String url) throws Exception {
        Properties p = new Properties();
        p.setProperty("url", String.valueOf(url));
        p.setProperty("appkey", APP_KEY);
        Field f = Util.class.getDeclaredField("propriedades");
        f.setAccessible(true);
        f.set(null, url == null ? null : p);
    }

    private static void limparEstatico(Class<?> c) throws IllegalAccessException {
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            // Finals cannot be reset and primitives cannot take null. Strings are left as they
            // are.
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive() && f.getType() != String.class) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void aguardar(BooleanSupplier condicao) {
        // A 15 s limit; once it passes, the condition is checked one last time and asserted.
        long fim = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        assertTrue("condição não atingida a tempo", condicao.getAsBoolean());
    }

    /** Opens the next screen the app started, as Android would, or returns null when there is none. */
    public Activity abrirProxima() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Intents with no component, such as settings actions, are not opened.
        return intent == null || intent.getComponent() == null ? null : abrirTela(intent);
    }

    /** Opens the intent's screen, as Android would. */
    public static Activity abrirTela(Intent intent) {
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the screen through create, start and resume with the intent.
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The seed's client clienteId logged in, as a login stores it. */
    public void logar(String clienteId) {
        // Gson reads the unquoted keys leniently; the answer needs only the id.
        LoginObj login = new Gson().fromJson("{success:true,response:{cliente_id:'" + clienteId + "'}}", LoginObj.class);
        ClienteSetupObj.carregar(app).carregarFromLoginObj(app, login, "ana@exemplo.com", "senha123", null);
    }

    /** Waits for the next screen the app starts and returns its intent. */
    public Intent proxima() {
        aguardar(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Peeks so that waiting does not consume the intent, then consumes it.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The latest dialog once it holds the view id. */
    public static Dialog dialogCom(int id) {
        aguardar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    public static String texto(TextView v) {
        return v.getText().toString();
    }

    public static void digitar(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    /** The app's push service gets a message (key, value, ...) as FCM would hand it over. */
    public static void push(String... chaveValor) {
        Map<String, String> dados = new HashMap<>();
        // Arguments come in key/value pairs; an odd count throws on the last key.
        for (int i = 0; i < chaveValor.length; i += 2) {
            dados.put(chaveValor[i], chaveValor[i + 1]);
        }
        Robolectric.buildService(TxmFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(dados));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The polling service, as Android creates it when a screen binds it. */
    public SolicitacaoPollingService vincularPolling() {
        SolicitacaoPollingService polling = Robolectric.buildService(SolicitacaoPollingService.class).create().get();
        // Binding to the service returns this instance's binder, so the screen and the test share
        // the same service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SolicitacaoPollingService.class), polling.onBind(null));
        return polling;
    }

    /** Draws the window of the activity into a PNG (with @GraphicsMode(NATIVE)). */
    public static void salvarTela(Activity activity, File arquivo) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // At least 1 x 1, as createBitmap rejects a zero size, which a window not yet laid out
        // has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        arquivo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(arquivo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
