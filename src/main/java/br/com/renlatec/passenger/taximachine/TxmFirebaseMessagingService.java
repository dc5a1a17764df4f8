/*
 * Moves FCM push messages and new tokens onto the main thread and hands them to the
 * MessageController singleton. onMessageReceived wraps the data map in a PushPayloadObj and picks
 * one controller method through a chain of GCMConstants checks. registrarToken first stores the
 * token and the app version code in FcmConfigObj, then passes an FcmToken to the controller. Both
 * paths go through naThreadPrincipal.
 */
package br.com.renlatec.passenger.taximachine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.renlatec.passenger.taximachine.obj.GCM.GCMConstants;
import br.com.renlatec.passenger.taximachine.obj.GCM.MessageController;
import br.com.renlatec.passenger.taximachine.obj.GCM.PushPayloadObj;
import br.com.renlatec.passenger.taximachine.obj.shared.FcmConfigObj;
import br.com.renlatec.passenger.taximachine.util.ManagerUtil;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Recebe os pushs e os tokens do FCM e os repassa ao MessageController.
 */
public class TxmFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The application context is captured here because the runnable may run later from the
        // main queue, after this callback has returned.
        final Context ctx = getApplicationContext();
        // The data map is read once, on the calling thread, before the hop, so the runnable only
        // sees the finished PushPayloadObj.
        final PushPayloadObj payload = new PushPayloadObj(remoteMessage.getData());

        naThreadPrincipal(() -> {
            MessageController mc = MessageController.getInstance(ctx);
            // Order matters: the first check that matches wins. A payload that none of the four
            // checks recognise falls through to notificationFromGCMArrived.
            if (GCMConstants.isFcmPing(payload)) {
                mc.notificationFcmPing(payload);
            } else if (GCMConstants.isLogout(payload)) {
                mc.notificationLogout();
            } else if (GCMConstants.isLogSolicitacaoPush(payload)) {
                mc.notificationLogRequest(payload);
            } else if (GCMConstants.isAvisoValorSolicitacaoProgramada(payload)) {
                mc.notificationValorSolicitacaoProgramada(payload);
            } else {
                mc.notificationFromGCMArrived(ctx, payload);
            }
        });
    }

    @Override
    public void onNewToken(String token) {
        registrarToken(getApplicationContext(), token);
    }

    /**
     * Guarda o token com a versão do app e o entrega ao MessageController.
     */
    public static void registrarToken(Context ctx, String token) {
        // Callers may pass any Context. Only the application context is used for the saved config
        // and the controller.
        final Context appCtx = ctx.getApplicationContext();
        FcmConfigObj confObj = FcmConfigObj.carregar(appCtx);
        confObj.setToken(token);
        confObj.setVersion(ManagerUtil.getAppVersionCode(appCtx));
        // Saving happens before the controller is reached, so the stored token is already the new
        // one when instanceIdFromFCMArrived runs.
        confObj.salvar(appCtx);

        final FcmToken fcmToken = new FcmToken(token);
        naThreadPrincipal(() -> MessageController.getInstance(appCtx).instanceIdFromFCMArrived(fcmToken));
    }

    /**
     * O FCM chama o serviço fora da thread principal; o MessageController e os serviços (loopj)
     * rodam nela, para que as respostas e as telas sejam tratadas ali.
     */
    private static void naThreadPrincipal(Runnable r) {
        // On the main thread the work runs at once, before this method returns. From any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            // Each call creates a Handler bound to the main looper and appends the runnable to the
            // end of its queue.
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /**
     * Immutable holder that carries the token string into the controller.
     */
    public static class FcmToken {
        private final String token;

        public FcmToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
