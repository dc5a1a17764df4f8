/*
 * Checks push handling, the ride polling service and the notifications they post, for client 101.
 * Before each test, every MediaPlayer reports a 1500 ms track and is recorded in buzinas, the
 * permissions are granted, the client logs in and the polling service is bound. Tests change ride
 * 601 on `servidor` through corrida, deliver pushes with push or pushStatus, let one polling
 * interval pass with consultar, and then check notifications by channel, spoken text, vibration,
 * honks and the services started or stopped. Whether a status becomes a notification or a honk
 * depends on whether MainPassageiroActivity is in the foreground.
 */
package br.com.renlatec.passenger.taximachine;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import br.com.renlatec.passenger.taximachine.obj.GCM.IMessageReceiver;
import br.com.renlatec.passenger.taximachine.obj.GCM.MessageController;
import br.com.renlatec.passenger.taximachine.obj.GCM.PollingService;
import br.com.renlatec.passenger.taximachine.obj.GCM.SolicitacaoPollingService;
import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.obj.shared.FcmConfigObj;
import br.com.renlatec.passenger.taximachine.obj.shared.MessageVoiceSetupObj;
import br.com.renlatec.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.renlatec.passenger.taximachine.passageiro.MainPassageiroActivity;
import br.com.renlatec.passenger.taximachine.util.Util;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes, the ride polling and its notifications (issue: push messages, ride polling, notifications). */
public class PushTest extends TesteApp {

    /**
     * Notification channel of status pushes; notificacao finds notifications by this ID.
     */
    private static final String CANAL_STATUS = "MCH_NOTIFICATION_CHANNEL_ID";
    /**
     * Channel of the texts posted by the polling service.
     */
    private static final String CANAL_POLLING = "MCH_SOLICITACAO_STATUS_CHANNEL_ID";
    /**
     * One shadow per MediaPlayer created, so its size counts the honks.
     */
    private final List<ShadowMediaPlayer> buzinas = new ArrayList<>();
    /**
     * Bound before each test, so pushDeLogoutSaiEOPollingPara can wait until it is no longer
     * active.
     */
    private SolicitacaoPollingService polling;

    @Before
    public void logar() {
        // MediaInfo(1500, 0) gives every sound a 1500 ms duration and no preparation delay, so a
        // player can reach STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(som -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> buzinas.add(shadow));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        logar("101");
        // Bound after logar so the service starts with a logged-in client.
        polling = vincularPolling();
    }

    private void pushStatus(String status, String mensagem) {
        // A status push for ride 601 with its status code and text.
        push("pid", "1", "tp", "1", "sid", "601", "st", status, "message", mensagem);
    }

    /** Deixa passar o intervalo do polling e espera a resposta do servidor. */
    private void consultar(BooleanSupplier ate) {
        // Moves the main looper's clock by one polling interval so the next poll fires, then waits
        // until its reply shows through the condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(PollingService.TIME_WAITING_UNTIL_NEXT_POLLING_SECONDS));
        aguardar(ate);
    }

    private NotificationManager nm() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the text of the first notification on the given channel, or null when there is none.
     */
    private String notificacao(String canal) {
        for (Notification n : shadowOf(nm()).getAllNotifications()) {
            if (n.getChannelId().equals(canal)) {
                return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            }
        }
        return null;
    }

    private String mensagem() {
        // Reads the notification posted under NOVA_MENSAGEM_NOTIFICATION_ID; it must exist when
        // this is called.
        return shadowOf(nm()).getNotification(Util.NOVA_MENSAGEM_NOTIFICATION_ID).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private String estimativa() {
        return SolicitacaoSetupObj.carregar(app).getSolicitacao().getEstimativa_segundos_passageiro();
    }

    private String status() {
        return SolicitacaoSetupObj.carregar(app).getSolicitacao().getStatusSolicitacao().getStatus();
    }

    private ActivityController<MainPassageiroActivity> abrirPrincipal(Intent intent) {
        ActivityController<MainPassageiroActivity> main = Robolectric.buildActivity(MainPassageiroActivity.class, intent).setup();
        // Building the main screen must start the polling service; reading getNextStartedService
        // also removes that entry for later checks.
        assertEquals(SolicitacaoPollingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        return main;
    }

    private void corrida(String json) {
        // Every update names ride 601 and client 101 before the given fields.
        servidor.atualizarCorrida("{id:'601',cliente_id:'101'," + json + "}");
    }

    @Test
    public void corridaAnunciadaPorPushEAcompanhadaPeloPolling() {
        MessageVoiceSetupObj voz = MessageVoiceSetupObj.carregar(app);
        // Voice messages are turned on so status texts are also spoken.
        voz.setAtivo(true);
        voz.salvar(app);
        Robolectric.buildActivity(ChooseActivity.class).setup();
        abrirProxima();
        ActivityController<MainPassageiroActivity> inicio = Robolectric.buildActivity(MainPassageiroActivity.class, proxima()).setup();
        // Pausing and stopping the main screen puts the app in the background before the first
        // push.
        inicio.pause().stop();

        // App em segundo plano: o push da corrida nova vira a notificação de status
        corrida("status:'D',estimativa:600");
        pushStatus("D", "Procurando um motorista");
        assertEquals("Procurando um motorista", notificacao(CANAL_STATUS));
        // The Intent saved in the notification's PendingIntent is what a tap would open; it opens
        // the main screen, which starts polling.
        Intent toque = shadowOf(shadowOf(nm()).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ActivityController<MainPassageiroActivity> main = abrirPrincipal(toque);

        corrida("status:'A',estimativa:600");
        consultar(() -> "A".equals(status()));
        String texto = "Seu taxista está a caminho no Toyota Corolla Prata de placa FZK4B21.";
        assertEquals(texto, notificacao(CANAL_POLLING));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Speech only starts after a successful init, so the test completes the init by hand.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(texto, shadowOf(tts).getLastSpokenText());

        // De novo em segundo plano, a corrida finalizada traz a tela principal e encerra o polling
        main.pause().stop();
        corrida("status:'F'");
        consultar(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainPassageiroActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SolicitacaoPollingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The status notification is gone once the ride is finished.
        assertNull(notificacao(CANAL_STATUS));
        // Only the "on the way" text was spoken, and with an estimate of 600 s there was never a
        // honk.
        assertEquals(1, shadowOf(tts).getSpokenTextList().size());
        assertTrue(buzinas.isEmpty());
    }

    @Test
    public void comATelaAbertaBuzinaEmVezDeNotificarECanceladaEmSegundoPlanoNotifica() {
        ActivityController<MainPassageiroActivity> main = Robolectric.buildActivity(MainPassageiroActivity.class).setup();
        corrida("status:'A',estimativa:600");
        pushStatus("A", "Motorista a caminho");
        // With the main screen in the foreground a status push starts one honk and vibrates with
        // the pattern 0, 170, 600, 170 instead of posting a notification.
        assertEquals(1, buzinas.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, buzinas.get(0).getState());
        assertArrayEquals(new long[]{0, 170, 600, 170}, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        assertNull(notificacao(CANAL_STATUS));
        // A tela registrada começa o polling da corrida anunciada
        assertEquals(SolicitacaoPollingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        main.pause().stop();
        corrida("status:'C'");
        // A cancellation seen by polling in the background posts "Corrida cancelada", opens the
        // main screen and stops polling, without another honk.
        consultar(() -> "C".equals(status()));
        assertEquals("Corrida cancelada", notificacao(CANAL_STATUS));
        assertEquals(MainPassageiroActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SolicitacaoPollingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(1, buzinas.size());
    }

    @Test
    public void buzinaUmaVezPorMotoristaATresMinutosOuMenos() {
        corrida("status:'A',estimativa:240");
        pushStatus("A", "Motorista a caminho");
        abrirPrincipal(null);
        aguardar(() -> "240".equals(estimativa()));
        assertTrue(buzinas.isEmpty()); // 240 s são 4 minutos

        // 200 s counts as 3 minutes, within the limit, so the next poll honks once.
        corrida("estimativa:200");
        consultar(() -> buzinas.size() == 1);
        // The same driver getting closer does not honk again.
        corrida("estimativa:100");
        consultar(() -> "100".equals(estimativa()));
        assertEquals(1, buzinas.size());

        // A new driver resets that, so the next poll honks a second time.
        corrida("taxista:{id:'78',veiculo:{modelo:'Fiat Cronos',placa:'ABC1D23'}}");
        consultar(() -> buzinas.size() == 2);
    }

    @Test
    public void pushDeLogoutSaiEOPollingPara() {
        corrida("status:'A',estimativa:600");
        pushStatus("A", "Motorista a caminho");
        ActivityController<MainPassageiroActivity> main = abrirPrincipal(null);
        aguardar(() -> "600".equals(estimativa()));
        // Push pid 32 logs the client out and opens LoginActivity.
        push("pid", "32");
        assertFalse(ClienteSetupObj.carregar(app).getLogado());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.pause().stop().destroy(); // a tarefa é limpa ao abrir o login
        // Polling must notice the logout by itself and stop, which the stopped-service entry then
        // confirms.
        consultar(() -> !polling.isActive());
        assertEquals(SolicitacaoPollingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void pingConfirmadoEPedidoDeLogEnviaOLogDaCorrida() {
        corrida("status:'A'");
        pushStatus("A", "Motorista a caminho");
        // The tp value of this push is sent back to the server as a ping.
        push("pid", "31", "tp", "9876");
        aguardar(() -> servidor.pingsRecebidos().contains("9876"));

        // A log request for ride 601 makes the app upload that ride's log; its first line records
        // the ride update from MessageController.
        push("pid", "220", "sid", "601");
        aguardar(() -> servidor.logs().containsKey("601"));
        assertTrue(servidor.logs().get("601").get(0).endsWith(" - MessageController - SolObj atualizado"));
    }

    @Test
    public void avisosDeChatEDeValorProgramadoSoComLogin() {
        corrida("status:'A'");
        pushStatus("A", "Motorista a caminho");
        // The unread count is stored only for the current ride 601; a chat push for ride 999
        // leaves it at 3.
        push("pid", "211", "sid", "601", "nl", "3");
        assertEquals(3, SolicitacaoSetupObj.carregar(app).getNaoLidas());
        assertEquals(app.getString(R.string.conversaNovaMensagem), mensagem());
        push("pid", "211", "sid", "999", "nl", "5"); // conversa de outra corrida
        assertEquals(3, SolicitacaoSetupObj.carregar(app).getNaoLidas());
        // The scheduled-ride value push replaces the message notification and posts on its own
        // channel.
        push("pid", "214", "message", "Valor da corrida agendada: R$ 30,00");
        assertEquals("Valor da corrida agendada: R$ 30,00", mensagem());
        assertEquals("MCH_VALOR_SOLICITACAO_PROGRAMADA_CHANNEL_ID", shadowOf(nm()).getNotification(Util.NOVA_MENSAGEM_NOTIFICATION_ID).getChannelId());

        // After logout and clearing notifications, neither kind of push posts anything.
        ClienteSetupObj.doLogout(app);
        nm().cancelAll();
        push("pid", "211", "nl", "1");
        push("pid", "214", "message", "Outro valor");
        assertTrue(shadowOf(nm()).getAllNotifications().isEmpty());
    }

    @Test
    public void tokenNovoGuardadoComAVersaoEEntregue() {
        List<Object> recebidos = new ArrayList<>();
        // The single-use receiver gets the new token object, which the test collects.
        MessageController.getInstance(app).setSingleUseNewTokenReceiver((IMessageReceiver) recebidos::add);
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // O FCM entrega o token novo ao serviço de push do app
        Robolectric.buildService(TxmFirebaseMessagingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(token, FcmConfigObj.carregar(app).getToken());
        // The token is stored with the installed version, 901.
        assertEquals(901, FcmConfigObj.carregar(app).getVersion());
        assertEquals(token, ((TxmFirebaseMessagingService.FcmToken) recebidos.get(0)).getToken());

        // Versão guardada diferente da instalada: a abertura do app renova o token
        FcmConfigObj.carregar(app).setVersion(900);
        FcmConfigObj.carregar(app).setToken("");
        Robolectric.buildActivity(ChooseActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(token, FcmConfigObj.carregar(app).getToken());
        assertEquals(901, FcmConfigObj.carregar(app).getVersion());
    }
}
