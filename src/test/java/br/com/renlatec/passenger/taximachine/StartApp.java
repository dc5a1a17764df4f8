package br.com.renlatec.passenger.taximachine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import br.com.renlatec.passenger.servidor.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.BindException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test: surefire runs it only when named): starts the backend
 * stand-in on the port of the app's settings (unless one already runs there), launches the app
 * from ChooseActivity, follows the screens it opens as Android would and saves a PNG of the screen
 * it reaches (-Dstart.png, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void iniciar() throws Exception {
        BackendStandIn servidor = null;
        try {
            // The app's settings point at port 8085. A BindException means something already
            // listens there; it is used as is and not stopped at the end.
            servidor = BackendStandIn.start(8085);
        } catch (BindException e) {
            System.out.println("Usando o servidor que já atende em 127.0.0.1:8085");
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity tela = Robolectric.buildActivity(ChooseActivity.class, launcher).setup().get();
        while (true) {
            System.out.println("Tela: " + tela.getClass().getSimpleName());
            // Each screen gets up to 10 s to start another; if it starts none, it is the last
            // screen.
            long fim = System.currentTimeMillis() + 10000;
            Intent proxima = null;
            while (proxima == null && System.currentTimeMillis() < fim) {
                shadowOf(Looper.getMainLooper()).idle();
                // getNextStartedActivity consumes the intent, so a screen is never followed twice.
                proxima = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Thread.sleep(20);
            }
            if (proxima == null) {
                break;
            }
            tela = TesteApp.abrirTela(proxima);
        }
        File png = new File(System.getProperty("start.png", "target/start.png"));
        TesteApp.salvarTela(tela, png);
        System.out.println("Tela final " + tela.getClass().getSimpleName() + " salva em " + png.getAbsolutePath());
        // Only a server this run started is stopped.
        if (servidor != null) {
            servidor.stop();
        }
    }
}
