package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.RespostaBaseObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

/**
 * Confirma ao servidor o recebimento de um push (ping), para que ele não seja enviado de novo.
 */
public class NotificarRecebimentoPushService extends CoreCommJ {

    public NotificarRecebimentoPushService(Context ctx, BaseCallback callback) {
        super(ctx, callback, "push/notificarRecebimento", RetornarPingObj.class);
    }

    /**
     * Envio: o id do push recebido; resposta: apenas success/errors.
     */
    public static class RetornarPingObj extends RespostaBaseObj {
        /**
         * The only field added to RespostaBaseObj. It has no getter, and nothing here fills it
         * except setPushId.
         */
        private String pushId;

        public void setPushId(String pushId) {
            this.pushId = pushId;
        }
    }
}
