/*
 * Drives LoginActivity end to end under Robolectric: each test builds the activity, types into its
 * fields and clicks its buttons, then checks which fragment fills the fields container, which
 * dialog or error text is shown, or which Intent was started next. The helpers build on each
 * other: abrir saves the client setup as past its first run before building the activity, and
 * naSenha and noSms then submit a login and wait until the password fragment, or the SMS fragment
 * holding its token, is ready. Which step follows a login is decided by the replies of `servidor`.
 * Asynchronous steps are awaited with aguardar, never asserted at once.
 */
package br.com.renlatec.passenger.taximachine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import br.com.renlatec.passenger.taximachine.obj.json.EnvironmentResponseObj;
import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.passageiro.CadastroActivity;
import br.com.renlatec.passenger.taximachine.passageiro.EsqueceuSenhaActivity;
import br.com.renlatec.passenger.taximachine.passageiro.MainPassageiroActivity;
import br.com.renlatec.passenger.taximachine.passageiro.ValidacaoSmsFragment;
import br.com.renlatec.passenger.taximachine.util.EnvironmentUtil;
import br.com.renlatec.passenger.taximachine.util.RefreshDataUtil;

import com.facebook.AccessToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in from LoginActivity (issue: backend stand-in, HTTP core and logging in), against the stand-in. */
public class LoginTest extends TesteApp {

    /** A later run (the welcome step was already shown). */
    private LoginActivity abrir(Intent intent) {
        // The flag is saved before buildActivity so the new activity reads it and opens on the
        // login fields instead of the welcome fragment, the difference boasVindasSoNaPrimeiraVez
        // checks.
        ClienteSetupObj cli = ClienteSetupObj.carregar(app);
        cli.setPrimeiraVez(false);
        cli.salvar(app);
        // setup() takes the activity through create, start and resume; the intent may be null, as
        // most callers pass.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private Fragment campos(LoginActivity a) {
        // Returns whatever fragment currently occupies containerCampos, so tests can tell the
        // login step (LoginEmailFragment) from the password step (LoginSenhaFragment) by type.
        return a.getSupportFragmentManager().findFragmentById(R.id.containerCampos);
    }

    private LoginActivity naSenha(String login) {
        LoginActivity a = abrir(null);
        digitar(a, R.id.edtLogin, login);
        a.findViewById(R.id.btnContinuar).performClick();
        // The wait needs both the fragment and its edtSenha view, so callers can type a password
        // the moment this returns.
        aguardar(() -> campos(a) instanceof LoginSenhaFragment && a.findViewById(R.id.edtSenha) != null);
        return a;
    }

    private LoginActivity noSms() {
        LoginActivity a = abrir(null);
        // A phone number as the login leads to the SMS code step rather than the password step.
        digitar(a, R.id.edtLogin, "11987654321");
        a.findViewById(R.id.btnContinuar).performClick();
        // the SMS reaches the user after the app got the request's token
        aguardar(() -> servidor.ultimoCodigoSms("11987654321") != null && tokenSms(a) != null);
        return a;
    }

    private static Object tokenSms(LoginActivity a) {
        try {
            // Reads the private token of the fragment in containerTelaCheia by reflection; it is
            // null until the SMS request has been answered.
            Field f = ValidacaoSmsFragment.class.getDeclaredField("token");
            f.setAccessible(true);
            return f.get(a.getSupportFragmentManager().findFragmentById(R.id.containerTelaCheia));
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field becomes a test failure instead of a checked exception the
            // callers would have to declare.
            throw new AssertionError(e);
        }
    }

    @Test
    public void boasVindasSoNaPrimeiraVez() {
        // Built without abrir, so the setup still counts as a first run and the welcome fragment
        // is present.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragmentBoasVindas) instanceof BoasVindasFragment);
        // Tapping layComecar hides the welcome fragment and puts the login fields in place.
        a.findViewById(R.id.layComecar).performClick();
        aguardar(() -> campos(a) instanceof LoginEmailFragment);
        assertEquals(View.GONE, a.findViewById(R.id.fragmentBoasVindas).getVisibility());

        // A second activity in the same test sees the first run already recorded, so the welcome
        // fragment is never added.
        LoginActivity depois = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(depois.getSupportFragmentManager().findFragmentById(R.id.fragmentBoasVindas));
        assertTrue(campos(depois) instanceof LoginEmailFragment);
    }

    @Test
    public void loginVazioOuInvalidoMostraErroSemConsultar() {
        LoginActivity a = abrir(null);
        // Input made only of spaces counts as empty and gets the "cannot be empty" error.
        digitar(a, R.id.edtLogin, "   ");
        a.findViewById(R.id.btnContinuar).performClick();
        assertEquals(app.getString(R.string.campo_nao_pode_ser_vazio), texto(a.findViewById(R.id.txtError)));
        // An e-mail with no domain suffix and a seven-digit number both fail the local check with
        // the same error.
        for (String invalido : new String[]{"ana@exemplo", "1198765"}) {
            digitar(a, R.id.edtLogin, invalido);
            a.findViewById(R.id.btnContinuar).performClick();
            assertEquals(app.getString(R.string.telefoneOuEmailInvalido), texto(a.findViewById(R.id.txtError)));
        }
        assertNull(ShadowDialog.getLatestDialog()); // no "verificando" progress: nothing was sent
    }

    @Test
    public void loginValidoSegueAEtapaQueOServidorIndica() {
        LoginActivity a = abrir(null);
        digitar(a, R.id.edtLogin, "novo@exemplo.com");
        a.findViewById(R.id.btnContinuar).performClick();
        // A login the server does not know opens CadastroActivity with the e-mail pre-filled for
        // the sign-up.
        Intent cadastro = proxima();
        assertEquals(CadastroActivity.class.getName(), cadastro.getComponent().getClassName());
        assertEquals("novo@exemplo.com", cadastro.getStringExtra("INTENT_AUTO_PREENCHER_EMAIL"));

        digitar(a, R.id.edtLogin, "carla@exemplo.com"); // only has Facebook
        a.findViewById(R.id.btnContinuar).performClick();
        Dialog aviso = dialogCom(R.id.btnModalOutro);
        assertEquals(app.getString(R.string.emailVinculadoFacebook), texto(aviso.findViewById(R.id.txtModalTitulo)));
        aviso.findViewById(R.id.btnModalOutro).performClick(); // "criar uma senha"
        Intent definir = proxima();
        assertEquals(EsqueceuSenhaActivity.class.getName(), definir.getComponent().getClassName());
        // The DEFINIR_NOVA_SENHA extra tells EsqueceuSenhaActivity to set a first password rather
        // than recover a forgotten one.
        assertTrue(definir.getBooleanExtra("DEFINIR_NOVA_SENHA", false));
        assertEquals("carla@exemplo.com", definir.getStringExtra("EMAIL_ESQUECEU_SENHA"));

        digitar(a, R.id.edtLogin, "ana@exemplo.com");
        a.findViewById(R.id.btnContinuar).performClick();
        // A login that has a password stays in this activity and only swaps in the password
        // fragment; no Intent is started.
        aguardar(() -> campos(a) instanceof LoginSenhaFragment);
    }

    @Test
    public void senhaCertaGuardaOClienteEAbreAPrincipalEFicaSalva() {
        LoginActivity a = naSenha("ana@exemplo.com");
        digitar(a, R.id.edtSenha, "senha123");
        a.findViewById(R.id.btnLogin).performClick();
        // A correct password starts MainPassageiroActivity and saves the client as logged in under
        // ID 101, with the client's addresses stored as JSON under MEUS_ENDERECOS_json.
        assertEquals(MainPassageiroActivity.class.getName(), proxima().getComponent().getClassName());
        ClienteSetupObj cli = ClienteSetupObj.carregar(app);
        assertTrue(cli.getLogado());
        assertEquals("101", cli.getClienteID());
        assertTrue(app.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE)
                .getString("MEUS_ENDERECOS_json", "").contains("Rua Augusta"));

        LoginActivity depois = abrir(null); // the login and the password come filled in
        assertEquals("ana@exemplo.com", texto(depois.findViewById(R.id.edtLogin)));
        depois.findViewById(R.id.btnContinuar).performClick();
        aguardar(() -> campos(depois) instanceof LoginSenhaFragment && depois.findViewById(R.id.edtSenha) != null);
        // The password is saved as well, so the password step of the next run comes filled in.
        assertEquals("senha123", texto(depois.findViewById(R.id.edtSenha)));
    }

    @Test
    public void senhaErradaMostraSenhaInvalida() {
        LoginActivity a = naSenha("ana@exemplo.com");
        digitar(a, R.id.edtSenha, "errada");
        a.findViewById(R.id.btnLogin).performClick();
        // The error arrives with the server's reply, so the test waits for txtError to become
        // visible before reading it.
        aguardar(() -> a.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.senhaInvalida), texto(a.findViewById(R.id.txtError)));
        // Nothing was started: a wrong password keeps the user on this screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void contaNaoAtivadaPedeEReenviaAAtivacao() {
        LoginActivity a = naSenha("bruno@exemplo.com");
        digitar(a, R.id.edtSenha, "senha123");
        a.findViewById(R.id.btnLogin).performClick();
        // The activation question is a plain AlertDialog, unlike the custom modals found with
        // dialogCom, so its type identifies it.
        aguardar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog pergunta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.erroativacao), texto(pergunta.findViewById(android.R.id.message)));
        // Agreeing asks for a new activation e-mail, and the confirmation names the address it was
        // sent to.
        pergunta.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Dialog enviado = dialogCom(R.id.txtModalMensagem);
        assertEquals("Enviamos um novo e-mail de ativação para bruno@exemplo.com.", texto(enviado.findViewById(R.id.txtModalMensagem)));
    }

    @Test
    public void semConexaoMostraOAvisoDeConexao() {
        LoginActivity a = naSenha("ana@exemplo.com");
        // Stopping the server after the password step has loaded makes only the login request fail
        // to connect.
        servidor.stop();
        digitar(a, R.id.edtSenha, "senha123");
        a.findViewById(R.id.btnLogin).performClick();
        Dialog aviso = dialogCom(R.id.txtModalTitulo);
        assertEquals(app.getString(R.string.nao_foi_possivel_conectar), texto(aviso.findViewById(R.id.txtModalTitulo)));
        // A connection failure is reported in a modal; the inline error stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.txtError).getVisibility());
    }

    @Test
    public void esqueceuASenhaLevaOEmail() {
        LoginActivity a = naSenha("ana@exemplo.com");
        // The link carries the typed e-mail so the recovery screen does not ask for it again.
        a.findViewById(R.id.txtEsqueceuSenha).performClick();
        Intent i = proxima();
        assertEquals(EsqueceuSenhaActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("ana@exemplo.com", i.getStringExtra("EMAIL_ESQUECEU_SENHA"));
    }

    @Test
    public void smsPedeCodigoEOCodigoDigitadoEntra() {
        LoginActivity a = noSms();
        // The SMS step fills the full-screen container and shows the number formatted as (11)
        // 98765-4321.
        assertEquals(View.VISIBLE, a.findViewById(R.id.containerTelaCheia).getVisibility());
        assertEquals("(11) 98765-4321", texto(a.findViewById(R.id.txtTelefoneSms)));
        // Typing the complete code is enough to log in; no button is clicked. The saved login type
        // then becomes "T".
        digitar(a, R.id.edtCodigoSms, servidor.ultimoCodigoSms("11987654321"));
        assertEquals(MainPassageiroActivity.class.getName(), proxima().getComponent().getClassName());
        assertEquals("T", ClienteSetupObj.carregar(app).getTipoLogin());
    }

    @Test
    public void smsVoltarPedeConfirmacaoEUsarSenhaVaiParaASenha() {
        LoginActivity a = noSms();
        // A partly typed code makes leaving a question: btnModalConfirmar keeps waiting for the
        // code and btnModalOutro leaves anyway.
        digitar(a, R.id.edtCodigoSms, "12");
        a.findViewById(R.id.layVoltarModalBtn).performClick();
        Dialog confirmar = dialogCom(R.id.btnModalOutro);
        assertEquals(app.getString(R.string.temCertezaDesejaVoltar), texto(confirmar.findViewById(R.id.txtModalTitulo)));
        confirmar.findViewById(R.id.btnModalConfirmar).performClick(); // wait for the code
        assertEquals(View.VISIBLE, a.findViewById(R.id.containerTelaCheia).getVisibility());
        // The system back key asks the same question as the modal's back button.
        a.onBackPressed();
        dialogCom(R.id.btnModalOutro).findViewById(R.id.btnModalOutro).performClick(); // go back anyway
        assertEquals(View.GONE, a.findViewById(R.id.containerTelaCheia).getVisibility());
        aguardar(() -> campos(a) instanceof LoginEmailFragment);

        a.findViewById(R.id.btnContinuar).performClick(); // the same SMS step again, emptied
        aguardar(() -> a.findViewById(R.id.containerTelaCheia).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.codigoDeVerificacao), texto(a.findViewById(R.id.layModalTitle)));
        // The code field of the earlier attempt is cleared when the step opens again.
        assertEquals("", texto(a.findViewById(R.id.edtCodigoSms)));
        // txtUsarSenha leaves the SMS step for the password fragment of the same login.
        a.findViewById(R.id.txtUsarSenha).performClick();
        aguardar(() -> campos(a) instanceof LoginSenhaFragment);
        assertEquals(View.GONE, a.findViewById(R.id.containerTelaCheia).getVisibility());
    }

    @Test
    public void facebookCanceladoSoOfereceSenhaQuandoABandeiraAvisa() {
        LoginActivity a = abrir(null);
        a.findViewById(R.id.clFacebook).performClick();
        // The always-true condition only lets pending work run once; with the first environment a
        // cancelled Facebook login shows no dialog at all.
        aguardar(() -> true);
        assertNull(ShadowDialog.getLatestDialog());

        // Switching the environment's bandeira and reloading the config is what makes a cancelled
        // Facebook login offer a password.
        EnvironmentUtil.setEnvironment(app, servidor.getUrl(), new EnvironmentResponseObj.EnvironmentBandeira("txm2-bandeira-trial"));
        boolean[] atualizou = {false};
        // The callback copies the reload's success flag into atualizou, so the wait below ends
        // only after a successful reload.
        RefreshDataUtil.refreshConfigData(app, false, (msg, ok) -> atualizou[0] = ok);
        aguardar(() -> atualizou[0]);
        a.findViewById(R.id.clFacebook).performClick();
        Dialog erro = dialogCom(R.id.message);
        assertEquals(app.getString(R.string.errorLoginFacebook), texto(erro.findViewById(R.id.message)));
        erro.findViewById(R.id.btnOK).performClick(); // "definir senha"
        Intent i = proxima();
        assertEquals(EsqueceuSenhaActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("DEFINIR_NOVA_SENHA", false));
    }

    @Test
    public void facebookComTokenGuardadoEntraOuVaiAoCadastro() {
        // With LOGIN_AUTOMATICO_FACEBOOK the activity logs in at start with the current Facebook
        // token, without any click.
        Intent automatico = new Intent().putExtra(LoginActivity.LOGIN_AUTOMATICO_FACEBOOK, true);
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-carla"));
        abrir(automatico);
        assertEquals(MainPassageiroActivity.class.getName(), proxima().getComponent().getClassName());
        // A known token logs in as client 103 and opens the main screen.
        assertEquals("103", ClienteSetupObj.carregar(app).getClienteID());

        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-sem-cadastro"));
        abrir(automatico);
        Intent cadastro = proxima();
        assertEquals(CadastroActivity.class.getName(), cadastro.getComponent().getClassName());
        // An unknown token opens the sign-up and forwards the token so the account can be linked
        // there.
        assertEquals("fb-token-sem-cadastro", cadastro.getStringExtra("FACEBOOK_ACCESS_TOKEN"));
    }

    @Test
    public void voltarDaSenhaAoLoginAsBoasVindasESai() {
        LoginActivity a = naSenha("ana@exemplo.com");
        // Going back from the password step returns to the login step with the typed e-mail kept.
        a.findViewById(R.id.layVoltarModalBtn).performClick();
        aguardar(() -> campos(a) instanceof LoginEmailFragment);
        assertEquals("ana@exemplo.com", texto(a.findViewById(R.id.edtLogin)));
        a.onBackPressed();
        // Back from the login step shows the welcome fragment again, even though this run skipped
        // it at start.
        aguardar(() -> a.getSupportFragmentManager().findFragmentById(R.id.fragmentBoasVindas) instanceof BoasVindasFragment);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fragmentBoasVindas).getVisibility());
        a.onBackPressed();
        // Back from the welcome step finishes the activity.
        assertTrue(a.isFinishing());
    }
}
