package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.LogCorridaObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

import java.io.Serializable;

/**
 * Envia o log da corrida (LogCorridaObj).
 */
public class EnviarLogCorridaService extends CoreCommJ {

    private static final String URL_SERVICE = "solicitacao/log";

    public EnviarLogCorridaService(Context ctx, BaseCallback callback) {
        super(ctx, callback);
        this.url_service = URL_SERVICE;
    }

    @Override
    public Serializable prepareToReceive(String content) {
        return gson.fromJson(content, LogCorridaObj.class);
    }
}
