/*
 * Robolectric tests of the settings screen. There are two ways to open it. abrir takes the full
 * start path: stored login, splash, main screen, then the menu tap. abrirCom builds the screen
 * directly after applying a brand configuration shaped like a server reply. The tests check which
 * entries show, which screen each entry starts, the logout confirmation and the client data it
 * clears, the back navigation, and the colour picker that shows only in a trial environment. The
 * screen and the assertions share the stored setup objects read through carregar(app) and the test
 * server held by TesteApp.
 */
package br.com.renlatec.passenger.taximachine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.renlatec.passenger.taximachine.obj.json.BandeiraConfiguracaoObj;
import br.com.renlatec.passenger.taximachine.obj.json.EnvironmentResponseObj;
import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.renlatec.passenger.taximachine.passageiro.ConfiguracaoActivity;
import br.com.renlatec.passenger.taximachine.passageiro.ListaCorridasAgendadasActivity;
import br.com.renlatec.passenger.taximachine.passageiro.MainPassageiroActivity;
import br.com.renlatec.passenger.taximachine.passageiro.MensagensActivity;
import br.com.renlatec.passenger.taximachine.passageiro.MeusCartoesActivity;
import br.com.renlatec.passenger.taximachine.passageiro.MeusDadosActivity;
import br.com.renlatec.passenger.taximachine.passageiro.MeusTaxistasFavoritosActivity;
import br.com.renlatec.passenger.taximachine.passageiro.MinhasCorridasActivity;
import br.com.renlatec.passenger.taximachine.passageiro.SobrePassageiroActivity;
import br.com.renlatec.passenger.taximachine.util.EnvironmentUtil;
import br.com.renlatec.passenger.taximachine.util.StyleUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen (ConfiguracaoActivity), opened from the main screen's menu. */
public class ConfiguracaoTest extends TesteApp {

    /** Stored login (Ana, of the seed): the app starts (the splash refreshes brand and client) and the main screen's menu opens the settings. */
    private ConfiguracaoActivity abrir() {
        // Granted before any activity is built, so the start flow and the main screen run as they
        // would once these permissions are already given.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Stores a logged-in client with id 101 before the splash reads it.
        logar("101");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash starts the next screen only after its server calls, so the test waits until a
        // started activity is pending before building it.
        aguardar(() -> shadowOf(app).peekNextStartedActivity() != null);
        // abrirProxima builds the pending main screen, whose menu button starts the settings
        // screen; the next abrirProxima builds that one, which the cast relies on.
        abrirProxima().findViewById(R.id.imgHeaderMenu).performClick();
        return (ConfiguracaoActivity) abrirProxima();
    }

    /** The settings screen with a brand configuration as the server sends it. */
    private ConfiguracaoActivity abrirCom(String configuracao) {
        // The fragment is wrapped in the server's envelope (success plus response) and parsed with
        // Gson, whose fromJson accepts the single quotes. The result is applied to the stored
        // client setup, which the activity built next reads while it is created.
        ClienteSetupObj.carregar(app).carregarFromBandeiraConfiguracaoObj(app, new Gson().fromJson(
                "{'success':true,'response':" + configuracao + "}", BandeiraConfiguracaoObj.class));
        // setup runs create, start and resume, so the entries' visibilities are already set when
        // the tests read them.
        return Robolectric.buildActivity(ConfiguracaoActivity.class).setup().get();
    }

    @Test
    public void mostraOPassageiroEAbreCadaEntrada() {
        ConfiguracaoActivity conf = abrir();
        assertEquals("Ana Souza", texto(conf.findViewById(R.id.txtNomePassageiro)));
        assertEquals("4.9", texto(conf.findViewById(R.id.txtNotaPassageiro)));
        // The version text ends with the test server's host and port, so the expected string is
        // built from the port of this run.
        assertEquals("Versão 14.9 - 127.0.0.1:" + servidor.getPort(), texto(conf.findViewById(R.id.txtVersao)));
        // entradas and telas are parallel arrays: entry i must be visible and must start screen i,
        // e.g. index 0, the account entry, starts MeusDadosActivity.
        int[] entradas = {R.id.layConfConta, R.id.layMeusCartoes, R.id.layConfHist, R.id.layConversas,
                R.id.layConfAgendamento, R.id.layConfFavoritos, R.id.layConfSobre};
        Class<?>[] telas = {MeusDadosActivity.class, MeusCartoesActivity.class, MinhasCorridasActivity.class, MensagensActivity.class,
                ListaCorridasAgendadasActivity.class, MeusTaxistasFavoritosActivity.class, SobrePassageiroActivity.class};
        for (int i = 0; i < entradas.length; i++) {
            assertEquals(View.VISIBLE, conf.findViewById(entradas[i]).getVisibility());
            conf.findViewById(entradas[i]).performClick();
            // Reads the intent started by this iteration's click and compares its class name with
            // telas[i].
            assertEquals(telas[i].getName(), proxima().getComponent().getClassName());
        }
        // the brand has no credits wallet, and it is not a trial environment
        assertEquals(View.GONE, conf.findViewById(R.id.layCarteiraCreditos).getVisibility());
        assertEquals(View.GONE, conf.findViewById(R.id.layMudarCorApp).getVisibility());
    }

    @Test
    public void flagsDaBandeiraEscondemEntradas() {
        // without the cards flag, the entry stays when the brand's payment types include the app's card
        ConfiguracaoActivity conf = abrirCom("{'permitir_carteira_creditos':true,'tipos_pagamento':[{'tipo':'cartao_app','padrao':true}]}");
        assertEquals(View.VISIBLE, conf.findViewById(R.id.layMeusCartoes).getVisibility());
        // With only those two keys, scheduling, favourites and about are hidden together with
        // their dividers.
        for (int id : new int[]{R.id.layConfAgendamento, R.id.divider_five, R.id.layConfFavoritos, R.id.divider_six, R.id.layConfSobre}) {
            assertEquals(View.GONE, conf.findViewById(id).getVisibility());
        }
        // permitir_carteira_creditos shows the wallet entry, and a click on it starts the credits
        // statement screen.
        assertEquals(View.VISIBLE, conf.findViewById(R.id.layCarteiraCreditos).getVisibility());
        conf.findViewById(R.id.layCarteiraCreditos).performClick();
        assertEquals(ExtratoCreditosActivity.class.getName(), proxima().getComponent().getClassName());

        // An empty payment-type list hides the cards entry and divider_one as well. abrirCom
        // overwrites the stored configuration before building a new screen.
        conf = abrirCom("{'tipos_pagamento':[]}");
        assertEquals(View.GONE, conf.findViewById(R.id.layMeusCartoes).getVisibility());
        assertEquals(View.GONE, conf.findViewById(R.id.divider_one).getVisibility());
    }

    @Test
    public void sairPedeConfirmacaoELimpaOCliente() {
        ConfiguracaoActivity conf = abrir();
        // Two unread messages are set so that the end of the test can show logout resets the
        // counter to 0.
        SolicitacaoSetupObj.carregar(app).setNaoLidas(2);
        conf.findViewById(R.id.layConfSair).performClick();
        // The confirmation is a bottom-sheet dialog, the latest one shown by the click.
        BottomSheetDialog aviso = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.confirmarSairConta), texto(aviso.findViewById(R.id.txtModalTitulo)));
        // The other button closes the sheet without logging out; idling the main looper runs
        // posted work before the still-logged-in check.
        aviso.findViewById(R.id.btnModalOutro).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ClienteSetupObj.carregar(app).getLogado());

        conf.findViewById(R.id.layConfSair).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnModalConfirmar).performClick();
        Intent login = proxima();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking checks that CLEAR_TASK is set without requiring it to be the only flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ClienteSetupObj cliente = ClienteSetupObj.carregar(app);
        assertFalse(cliente.getLogado());
        // Name and client id are joined so that one assertion shows both are empty strings.
        assertEquals("", cliente.getNome() + cliente.getClienteID());
        // Default true makes this fail unless false was actually written under
        // ClienteSetupObj_logado in SHARED_PREFS.
        assertFalse(app.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).getBoolean("ClienteSetupObj_logado", true));
        assertEquals(0, SolicitacaoSetupObj.carregar(app).getNaoLidas());
    }

    @Test
    public void voltarRetornaATelaPrincipal() {
        // Built directly with an empty configuration, so only the screen's own code starts the
        // main screen.
        ConfiguracaoActivity conf = abrirCom("{}");
        // A full back key press, down then up, followed by the header back button: two separate
        // ways back.
        conf.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        conf.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        conf.findViewById(R.id.btnBackHeader).performClick();
        // Each way must start MainPassageiroActivity with exactly CLEAR_TOP as its flags, so two
        // started intents are read in order.
        for (int i = 0; i < 2; i++) {
            Intent main = shadowOf(app).getNextStartedActivity();
            assertEquals(MainPassageiroActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        }
    }

    @Test
    public void corNoTrialMostraONomeETrocaOTema() {
        // The environment URL gets /trial/ before /api/ and a trial brand; this is what makes the
        // colour entry show, which is gone in the first test.
        EnvironmentUtil.setEnvironment(app, servidor.getUrl().replace("/api/", "/trial/api/"),
                new EnvironmentResponseObj.EnvironmentBandeira("txm2-bandeira-trial"));
        ConfiguracaoActivity conf = abrir();
        assertEquals("Roxo", texto(conf.findViewById(R.id.txtCorEscolhida)));
        conf.findViewById(R.id.layMudarCorApp).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<View> amostra = new ArrayList<>();
        // Swatches are found by content description, their hex string, and the first match is
        // clicked before the positive button confirms it.
        picker.getWindow().getDecorView().findViewsWithText(amostra, "#FFD000", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        amostra.get(0).performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Applying a colour finishes this screen and starts a new settings screen, so the new
        // theme takes effect on creation.
        assertTrue(conf.isFinishing());
        // Stored in lowercase hex without '#', e.g. FFD000 becomes "ffd000".
        assertEquals("ffd000", ClienteSetupObj.carregar(app).getCorApp());
        ConfiguracaoActivity nova = (ConfiguracaoActivity) abrirProxima();
        // The primary theme colour is the chosen one with full alpha: 0xFF prefixed to FFD000.
        assertEquals(0xFFFFD000, StyleUtil.getThemeColorPrimary(nova));
        assertEquals("Amarelo", texto(nova.findViewById(R.id.txtCorEscolhida)));
        assertEquals(app.getColor(R.color.light_theme_font_title_color), ((TextView) nova.findViewById(R.id.txtNavBarNomeCentral)).getCurrentTextColor());
    }

    @Test
    public void botaoDoAvisoFicaEscuroSobreCorClara() {
        // A light and a dark colour: on FFD000 the confirm text is expected black (0xFF000000), on
        // 000000 white (0xFFFFFFFF).
        for (String cor : new String[]{"FFD000", "000000"}) {
            ClienteSetupObj.carregar(app).setCorAppEscolhida(app, cor);
            // A new screen is built for each colour, so it reads the colour stored just before.
            Robolectric.buildActivity(ConfiguracaoActivity.class).setup().get().findViewById(R.id.layConfSair).performClick();
            Button confirmar = ShadowDialog.getLatestDialog().findViewById(R.id.btnModalConfirmar);
            assertEquals(cor.equals("FFD000") ? 0xFF000000 : 0xFFFFFFFF, confirmar.getCurrentTextColor());
        }
    }
}
