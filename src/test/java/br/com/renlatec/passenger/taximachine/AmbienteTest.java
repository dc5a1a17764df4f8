/*
 * Robolectric tests for the splash's configuration refresh and the login screen's environment
 * switch, run against the inherited servidor and a second backend, trial. Before each test,
 * servidor's environment list gets two entries: Homolog, pointing at servidor with APP_KEY, and
 * Trial, pointing at trial with CHAVE_TRIAL. Each test opens a screen and drives the dialogs in
 * order through the helpers escolher and digitar. It then checks the switch through Util.getURL
 * and Util.getAppKey, the values EnvironmentUtil saved, and ClienteSetupObj.
 */
package br.com.renlatec.passenger.taximachine;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.renlatec.passenger.servidor.BackendStandIn;
import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.passageiro.MainPassageiroActivity;
import br.com.renlatec.passenger.taximachine.util.EnvironmentUtil;
import br.com.renlatec.passenger.taximachine.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Configuration refresh and the environment switch (issue 4). */
public class AmbienteTest extends TesteApp {

    /**
     * Appkey of the only bandeira in the Trial environment; after a switch to Trial,
     * Util.getAppKey must return it.
     */
    private static final String CHAVE_TRIAL = "txm2-bandeira-trial";
    private BackendStandIn trial;

    @Before
    public void iniciarTrial() throws Exception {
        // The tests read this backend's address through getUrl and getPort, not through a fixed
        // port.
        trial = BackendStandIn.start(0);
        // Homolog uses servidor's own URL and APP_KEY, so before any switch the app already points
        // at Homolog, as abrirLogin expects.
        servidor.setAmbientes("[{'nome':'Homolog','url':'" + servidor.getUrl() + "','bandeiras':[{'nome':'Táxi Homolog','appkey':'"
                + APP_KEY + "'}]},{'nome':'Trial','url':'" + trial.getUrl() + "','bandeiras':[{'nome':'Táxi Trial','appkey':'" + CHAVE_TRIAL + "'}]}]");
    }

    @After
    public void pararTrial() throws Exception {
        // Stopped after every test, because the next @Before starts a new one.
        trial.stop();
    }

    @Test
    public void splashGuardaAConfiguracaoEOsDadosDoClienteLogado() {
        // Once a client is logged in, the splash must open MainPassageiroActivity and store both
        // the setup fields and the client's name and phone.
        logar("101");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainPassageiroActivity.class.getName(), proxima().getComponent().getClassName());
        ClienteSetupObj cli = ClienteSetupObj.carregar(app);
        assertEquals("1E88E5", app.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).getString("ClienteSetupObj_corApp", ""));
        assertEquals("T", cli.getTipoBandeira());
        assertEquals("https://exemplo.com.br/sobre", cli.getUrlSobre());
        assertTrue(cli.isPermitirCartaoApp() && cli.isDestacarVeiculoCondutor() && !cli.isPermitirCarteiraCreditos());
        assertEquals("dinheiro", cli.getTipoPagamento("voucher").getTipo());
        assertEquals("2", cli.getCategoria("2").getId());
        assertEquals("Ana Souza", app.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).getString("ClienteSetupObj_nome", ""));
        assertEquals("(11) 98765-4321", cli.getTelefone());
    }

    @Test
    public void splashSegueComOSalvoQuandoAAtualizacaoFalha() {
        // With servidor down, the refresh fails; the splash must still open LoginActivity and
        // store no corApp.
        servidor.stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), proxima().getComponent().getClassName());
        assertEquals("", ClienteSetupObj.carregar(app).getCorApp());
    }

    @Test
    public void trocaParaUmAmbienteDaListaEMostraASuaBandeira() throws Exception {
        LoginActivity login = abrirLogin();
        // The version label is "v" followed by the package's versionName.
        String versao = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("v" + versao, texto(login.findViewById(R.id.txtVersaoApp)));
        login.findViewById(R.id.btnAlterarAmbiente).performClick();
        // Two list dialogs follow in order: first the environment, then one of its bandeiras.
        escolher("Trial");
        escolher("Táxi Trial");
        // The login finishes only after the switch is applied; by then the URL, the key and
        // Trial's corApp "6A1B9A" are saved.
        aguardar(login::isFinishing);
        assertEquals(trial.getUrl(), Util.getURL(app));
        assertEquals(CHAVE_TRIAL, Util.getAppKey(app));
        assertEquals("6A1B9A", ClienteSetupObj.carregar(app).getCorApp());
        LoginActivity nova = (LoginActivity) abrirProxima();
        // On the reopened login screen, the button shows host:port, a newline and the bandeira
        // name.
        assertEquals("127.0.0.1:" + trial.getPort() + "\nTáxi Trial", texto(nova.findViewById(R.id.btnAlterarAmbiente)));
    }

    @Test
    public void trocaPorEnderecoDigitadoERecusaEntradaVazia() {
        LoginActivity login = abrirLogin();
        login.findViewById(R.id.btnAlterarAmbiente).performClick();
        escolher("Inserir manualmente");
        // An empty address must leave the same dialog open as the latest one.
        AlertDialog endereco = digitar("");
        assertSame(endereco, ShadowDialog.getLatestDialog());
        digitar("127.0.0.1:" + trial.getPort());
        // The address was accepted, so a new key dialog opens; an empty key keeps that dialog
        // open, and the URL is still servidor's.
        AlertDialog chave = digitar("");
        assertTrue(chave != endereco && chave == ShadowDialog.getLatestDialog());
        assertEquals(servidor.getUrl(), Util.getURL(app));
        digitar(CHAVE_TRIAL);
        aguardar(login::isFinishing);
        assertEquals("http://127.0.0.1:" + trial.getPort() + "/api/", Util.getURL(app));
        assertEquals("6A1B9A", ClienteSetupObj.carregar(app).getCorApp());
        assertEquals("127.0.0.1:" + trial.getPort(), EnvironmentUtil.loadSavedInputIP(app));
        assertEquals(CHAVE_TRIAL, EnvironmentUtil.loadSavedInputAppKey(app));
        assertTrue(abrirProxima() instanceof LoginActivity);
    }

    @Test
    public void atualizacaoQueFalhaDeixaOAmbienteComoEstava() {
        LoginActivity login = abrirLogin();
        login.findViewById(R.id.btnAlterarAmbiente).performClick();
        escolher("Inserir manualmente");
        digitar("127.0.0.1:" + trial.getPort());
        AlertDialog chave = digitar("txm9-inexistente-trial");
        // Waits for a dialog that differs from the key dialog and has a message view, meaning the
        // error notice.
        aguardar(() -> ShadowDialog.getLatestDialog() != chave && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        TextView aviso = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertTrue(aviso.getText().toString().startsWith("Bandeira não encontrada"));
        // A failed refresh must change nothing: URL, key, bandeira, saved IP and corApp stay the
        // same, and the login stays open.
        assertEquals(servidor.getUrl(), Util.getURL(app));
        assertEquals(APP_KEY, Util.getAppKey(app));
        assertEquals("Táxi Homolog", EnvironmentUtil.getEnvironmentBandeira(app));
        assertEquals("", EnvironmentUtil.loadSavedInputIP(app));
        assertEquals("", ClienteSetupObj.carregar(app).getCorApp());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emProducaoNaoHaVersaoNemTrocaDeAmbiente() throws Exception {
        // With an https properties URL, the clAmbiente area must be GONE.
        propriedades("https://api.exemplo.com.br/api/");
        ClienteSetupObj.carregar(app).setPrimeiraVez(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, login.findViewById(R.id.clAmbiente).getVisibility());
    }

    /** A tela de login no passo do login (não a primeira vez), com a lista de ambientes carregada. */
    private LoginActivity abrirLogin() {
        // With primeiraVez false, the screen opens at the login step, where the environment button
        // sits.
        ClienteSetupObj.carregar(app).setPrimeiraVez(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button ambiente = login.findViewById(R.id.btnAlterarAmbiente);
        // The list has loaded once the button shows servidor's host:port and "Táxi Homolog".
        aguardar(() -> ambiente.getText().toString().equals("127.0.0.1:" + servidor.getPort() + "\nTáxi Homolog"));
        return login;
    }

    private static void escolher(String opcao) {
        ListView lista = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < lista.getCount(); i++) {
            if (opcao.equals(lista.getItemAtPosition(i))) {
                // The position i is passed as both the position and the id.
                lista.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test when the latest dialog lacks the option.
        throw new AssertionError("opção ausente: " + opcao);
    }

    /** Digita no diálogo de entrada aberto e confirma; devolve o diálogo. */
    private static AlertDialog digitar(String texto) {
        // Assumes the latest dialog is an input dialog with editText and btnOK; its ids come from
        // the app's layout.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText)).setText(texto);
        d.findViewById(R.id.btnOK).performClick();
        return d;
    }
}
