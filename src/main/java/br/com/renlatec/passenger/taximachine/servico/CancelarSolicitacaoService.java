package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.CancelarSolicitacaoObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

import java.io.Serializable;

/**
 * Cancela a corrida (CancelarSolicitacaoObj).
 */
public class CancelarSolicitacaoService extends CoreCommJ {

    private static final String URL_SERVICE = "solicitacao/cancelar";

    public CancelarSolicitacaoService(Context ctx, BaseCallback callback) {
        super(ctx, callback);
        this.url_service = URL_SERVICE;
    }

    @Override
    public Serializable prepareToReceive(String content) {
        return gson.fromJson(content, CancelarSolicitacaoObj.class);
    }
}
