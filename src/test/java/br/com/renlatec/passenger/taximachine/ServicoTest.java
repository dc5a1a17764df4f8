package br.com.renlatec.passenger.taximachine;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import br.com.renlatec.passenger.taximachine.obj.json.LoginObj;
import br.com.renlatec.passenger.taximachine.obj.json.VerificarLoginObj;
import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.servico.LoginPassageiroService;
import br.com.renlatec.passenger.taximachine.servico.TokenAtivacaoService;
import br.com.renlatec.passenger.taximachine.servico.VerificarLoginService;
import br.com.renlatec.passenger.taximachine.servico.core.BaseAsyncHttpResponseHandler;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback2;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpResponseException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The HTTP core (CoreCommJ + BaseAsyncHttpResponseHandler): how server errors and connection failures reach the user. */
public class ServicoTest extends TesteApp {

    /** msgErro, resposta, falhaConexao of the last callback; [3] = called. */
    private final Object[] r = new Object[4];

    /**
     * ICallback carries no connection-failure flag, so for services built with it r[2] stays null;
     * r[2] is only checked after services built with callback2.
     */
    private final ICallback callback = (msg, resposta) -> guardar(msg, resposta, null);
    private final ICallback2 callback2 = this::guardar;

    /**
     * All four slots are overwritten on every call, so after each wait r holds only the latest
     * answer; r[3] is the marker esperarCallback polls for.
     */
    private void guardar(String msg, Object resposta, Boolean falha) {
        r[0] = msg;
        r[1] = resposta;
        r[2] = falha;
        r[3] = true;
    }

    /**
     * Clearing r[3] after the wait arms the next call; without it a second esperarCallback would
     * return at once on the previous answer. r[0] to r[2] are kept, so a test can still read them,
     * or reset one itself as the retry test does with r[1].
     */
    private void esperarCallback() {
        aguardar(() -> r[3] != null);
        r[3] = null;
    }

    /**
     * Request body shared by the token and login calls below.
     */
    private static LoginObj login(String login, String senha) {
        LoginObj obj = new LoginObj();
        obj.setLogin(login);
        obj.setSenha(senha);
        return obj;
    }

    @Test
    public void versaoAntigaAbreOAvisoDeAtualizacao() {
        servidor.setVersaoMinima("V99.0");
        ClienteSetupObj.carregar(app).setPrimeiraVez(false);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        digitar(a, R.id.edtLogin, "ana@exemplo.com");
        a.findViewById(R.id.btnContinuar).performClick();
        // The password field only appears once the e-mail step has been answered on another
        // thread, so the test waits for it before typing.
        aguardar(() -> a.findViewById(R.id.edtSenha) != null);
        digitar(a, R.id.edtSenha, "senha123");
        a.findViewById(R.id.btnLogin).performClick();
        // dialogCom polls until the latest dialog holds R.id.title, since the login answer arrives
        // asynchronously.
        Dialog d = dialogCom(R.id.title);
        assertEquals(app.getString(R.string.util_atualizacao_titulo), texto(d.findViewById(R.id.title)));
        assertEquals("Há uma nova versão do aplicativo. Atualize para continuar.", texto(d.findViewById(R.id.message)));
        // the message went to the dialog only: the password step shows no error text of its own
        assertEquals(View.GONE, a.findViewById(R.id.txtError).getVisibility());
    }

    @Test
    public void erroDoServidorVaiAoDialogOuAoCallback() {
        // A started Activity gives the service a screen to show errors on; the call further down
        // built on the Application context has none.
        Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
        new TokenAtivacaoService(tela, callback).enviar(login("ana@exemplo.com", "senha123"));
        esperarCallback();
        Dialog d = ShadowDialog.getLatestDialog();
        // With a screen and showError left on, the server's message goes to the dialog, and the
        // callback gets a null message plus the parsed LoginObj.
        assertEquals("Esta conta já está ativada", texto(d.findViewById(R.id.message)));
        assertNull(r[0]);
        assertTrue(r[1] instanceof LoginObj);

        TokenAtivacaoService semDialog = new TokenAtivacaoService(tela, callback);
        // setShowError(false) routes the same server error to the callback's message instead of a
        // dialog.
        semDialog.setShowError(false);
        semDialog.enviar(login("ana@exemplo.com", "senha123"));
        esperarCallback();
        assertEquals("Esta conta já está ativada", r[0]);

        new TokenAtivacaoService(app, callback).enviar(login("ana@exemplo.com", "senha123")); // no screen
        esperarCallback();
        assertEquals("Esta conta já está ativada", r[0]);

        LoginObj fb = new LoginObj();
        fb.setFb_access_token("fb-token-sem-cadastro");
        new LoginPassageiroService(tela, callback2).enviar(fb); // a validation error's message
        esperarCallback();
        assertEquals("Não há cadastro para este usuário do Facebook", r[0]);
        assertEquals(false, r[2]);
        assertSame(d, ShadowDialog.getLatestDialog());

        // an HTTP error status, as the HTTP library hands it over
        new BaseAsyncHttpResponseHandler(new TokenAtivacaoService(tela, callback)).processarFalha(new HttpResponseException(500, "Internal Server Error"), null);
        // An HTTP 500 shows the app's own internet_error_500 text in the dialog, not the library's
        // reason phrase.
        assertEquals(app.getString(R.string.internet_error_500), texto(ShadowDialog.getLatestDialog().findViewById(R.id.message)));
    }

    @Test
    public void semConexaoAvisaComODetalheOuContaAoCallback() {
        Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
        servidor.stop();
        new VerificarLoginService(tela, callback).enviar(new VerificarLoginObj());
        esperarCallback();
        // non-production settings: the technical detail follows the generic text
        assertEquals(app.getString(R.string.internetNOK) + "\n\nConnection refused",
                texto(ShadowDialog.getLatestDialog().findViewById(R.id.message)));
        // Once the dialog has been shown, an ICallback receives neither a message nor a response.
        assertNull(r[0]);
        assertNull(r[1]);

        // With callback2 the same refusal reaches the callback as the exception's message, with
        // falha true.
        new LoginPassageiroService(tela, callback2).enviar(login("ana@exemplo.com", "senha123"));
        esperarCallback();
        assertEquals("Connection refused", r[0]);
        assertEquals(true, r[2]);
    }

    /**
     * loopj 1.4.4 hands over refused or unanswered connections as bare exceptions, which
     * isRetryException does not count; the rule is driven here with the shape it counts (a
     * connection failure as cause).
     */
    @Test
    public void falhaDeConexaoSoRepeteChamadasDeLeitura() {
        // A real read runs first so the handler has a request to resend; r[1] is then cleared so
        // each resend's answer can be told apart from it.
        VerificarLoginObj obj = new VerificarLoginObj();
        obj.setLogin("ana@exemplo.com");
        VerificarLoginService leitura = new VerificarLoginService(app, callback);
        leitura.enviar(obj);
        esperarCallback();
        r[1] = null;

        BaseAsyncHttpResponseHandler handler = new BaseAsyncHttpResponseHandler(leitura);
        for (int i = 1; i <= 3; i++) { // each failure sends the same request again, 2 s later, without holding the thread
            // uptimeMillis is unchanged across processarFalha, so the 2 s delay is posted to the
            // main looper rather than slept; idleFor then advances the clock and the resent
            // request answers.
            long antes = SystemClock.uptimeMillis();
            handler.processarFalha(new IOException(new NoHttpResponseException("sem resposta")), null);
            assertEquals(antes, SystemClock.uptimeMillis());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            esperarCallback();
            assertEquals("senha", ((VerificarLoginObj) r[1]).getResponse().getProximaEtapa());
            // The counter grows by one per resend: 1, 2 and 3 after the three passes.
            assertEquals(i, handler.getRetryCounter());
        }
        // A fourth failure finds no tries left, so the callback is answered at once with no
        // response.
        handler.processarFalha(new IOException(new NoHttpResponseException("sem resposta")), null);
        esperarCallback(); // no tries left
        assertNull(r[1]);

        // LoginPassageiroService sends data, so the same failure is not resent: r[3] is already
        // true right after processarFalha, without running the looper, and falha is true.
        LoginPassageiroService envio = new LoginPassageiroService(app, callback2);
        new BaseAsyncHttpResponseHandler(envio).processarFalha(new IOException(new NoHttpResponseException("sem resposta")), null);
        assertEquals(true, r[3]); // answered at once, not sent again
        assertEquals(true, r[2]);
    }
}
