package br.com.renlatec.passenger.taximachine.obj.GCM;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import androidx.core.app.NotificationCompat;

import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.obj.json.DetalhesCorridaClienteObj;
import br.com.renlatec.passenger.taximachine.obj.shared.MessageVoiceSetupObj;
import br.com.renlatec.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.renlatec.passenger.taximachine.passageiro.MainPassageiroActivity;
import br.com.renlatec.passenger.taximachine.servico.ObterDetalhesCorridaService;
import br.com.renlatec.passenger.taximachine.util.ManagerUtil;
import br.com.renlatec.passenger.taximachine.util.Util;

import java.util.Locale;

/**
 * Consulta os detalhes da corrida ativa a cada TIME_WAITING_UNTIL_NEXT_POLLING_SECONDS e os entrega
 * ao MessageController (PollingService.callback); mostra o status na sua notificação e o fala.
 */
public class SolicitacaoPollingService extends PollingService {

    /**
     * The same id serves notify, cancel and the PendingIntent request code. Each update therefore
     * replaces the single notification, and onDestroy removes it.
     */
    private static final int STATUS_NOTIFICATION_ID = 117;
    /**
     * On Android 8 and later the notification is shown only if a channel with this id exists.
     */
    private static final String STATUS_CHANNEL_ID = "MCH_SOLICITACAO_STATUS_CHANNEL_ID";

    private final IBinder binder = new SolicitacaoPollingBinder();
    // As chamadas saem da thread principal, para que o loopj entregue as respostas nela
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TextToSpeech tts;
    private boolean ttsPronto = false;
    private String textoPendente;

    public class SolicitacaoPollingBinder extends Binder {
        public SolicitacaoPollingService getService() {
            return SolicitacaoPollingService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    // Consulta agora e agenda a proxima, enquanto o polling nao for parado
    private final Runnable consulta = new Runnable() {
        @Override
        public void run() {
            // stop is checked on every run. Once it is set, nothing is posted again and the chain
            // ends.
            if (stop) {
                return;
            }
            consultarDetalhes();
            // The next run is scheduled once the request is sent, not when its reply arrives, so a
            // slow reply can overlap the next query. The long literal keeps the product in long.
            mainHandler.postDelayed(this, TIME_WAITING_UNTIL_NEXT_POLLING_SECONDS * 1000L);
        }
    };

    /**
     * A thread do PollingService so passa as consultas para a thread principal; um novo
     * startService recomeca a contagem.
     */
    @Override
    public void run() {
        // Removing first stops a repeated start from leaving two chains that poll at twice the
        // rate.
        mainHandler.removeCallbacks(consulta);
        mainHandler.post(consulta);
    }

    /**
     * Sem corrida guardada (depois de um logout) a consulta vai sem id: a resposta de erro faz o
     * MessageController parar o polling.
     */
    private void consultarDetalhes() {
        // Loaded on every run, so the query follows whatever ride is saved at that moment.
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(this);

        DetalhesCorridaClienteObj obj = new DetalhesCorridaClienteObj();
        obj.setSolicitacao_id(solObj.getSolicitacao() != null ? solObj.getSolicitacao().getId() : null);

        new ObterDetalhesCorridaService(this, this).enviar(obj);
    }

    /**
     * Mostra o status na notificação do polling; chegou faz a notificação alertar (som e vibração),
     * e falar lê o texto quando a voz está ligada (MessageVoiceSetupObj).
     */
    public void updateNotification(String texto, boolean falar, boolean chegou) {
        Intent intent = new Intent(this, MainPassageiroActivity.class);
        intent.putExtra(MessageController.CHAMAR_LOGIN, true);
        // With FLAG_UPDATE_CURRENT and a fixed request code, each update reuses the same
        // PendingIntent and replaces its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, STATUS_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | ManagerUtil.getSafeImmutableFlag());

        // The taxi icon is the default when the bandeira is neither executive taxi nor moto taxi.
        int iconId = R.drawable.ic_taxi_white_24;
        if (Util.isTaxiExecutivo(this)) {
            iconId = R.drawable.ic_carro_white_24;
        } else if (Util.isMotoTaxi(this)) {
            iconId = R.drawable.ic_moto_machine_white_24;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, STATUS_CHANNEL_ID)
                .setSmallIcon(iconId)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(texto)
                .setTicker(texto)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(texto))
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent);

        // On Android 8 and later the channel decides sound and importance, so priority, defaults
        // and sound here take effect only on older versions. setOnlyAlertOnce keeps repeated
        // updates of the same id silent.
        if (chegou) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_VIBRATE)
                    .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.atencao));
        } else {
            builder.setOnlyAlertOnce(true);
        }

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(STATUS_NOTIFICATION_ID, builder.build());

        // isAtivo may be null. Boolean.TRUE.equals treats null as voice off.
        if (falar && Boolean.TRUE.equals(MessageVoiceSetupObj.carregar(this).isAtivo())) {
            falar(texto);
        }
    }

    /**
     * The engine is created on first use and starts asynchronously, so text waits in
     * textoPendente. Only the latest pending text is kept, and QUEUE_FLUSH cuts off whatever is
     * still being spoken.
     */
    private void falar(String texto) {
        if (tts == null) {
            textoPendente = texto;
            tts = new TextToSpeech(getApplicationContext(), status -> {
                // tts can already be null if onDestroy shut the engine down before init finished.
                if (status != TextToSpeech.SUCCESS || tts == null) {
                    return;
                }
                ttsPronto = true;
                // The language is set before the first speak.
                tts.setLanguage(new Locale("pt", "BR"));
                if (textoPendente != null) {
                    tts.speak(textoPendente, TextToSpeech.QUEUE_FLUSH, null, "status");
                    textoPendente = null;
                }
            });
        } else if (ttsPronto) {
            tts.speak(texto, TextToSpeech.QUEUE_FLUSH, null, "status");
        } else {
            textoPendente = texto;
        }
    }

    @Override
    public void onDestroy() {
        stopService();
        // Removes pending runs so the chain does not fire on a destroyed service.
        mainHandler.removeCallbacks(consulta);
        // A notificação é fixa: sai junto com o polling
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(STATUS_NOTIFICATION_ID);
        if (tts != null) {
            tts.shutdown();
            // Clearing tts makes a late init callback return early.
            tts = null;
        }
        super.onDestroy();
    }
}
