package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.CodigoSmsObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

import java.io.Serializable;

/**
 * Pede um código SMS para o login (CodigoSmsObj; a resposta traz o token).
 */
public class EnviarCodigoSmsService extends CoreCommJ {

    private static final String URL_SERVICE = "passageiro/codigoSms";

    public EnviarCodigoSmsService(Context ctx, BaseCallback callback) {
        super(ctx, callback);
        this.url_service = URL_SERVICE;
    }

    @Override
    public Serializable prepareToReceive(String content) {
        return gson.fromJson(content, CodigoSmsObj.class);
    }
}
