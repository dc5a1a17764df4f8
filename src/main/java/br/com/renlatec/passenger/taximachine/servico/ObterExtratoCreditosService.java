package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.RespostaBaseObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

import java.io.Serializable;

/**
 * Extrato da carteira de créditos (RespostaBaseObj).
 */
public class ObterExtratoCreditosService extends CoreCommJ {

    private static final String URL_SERVICE = "passageiro/extratoCreditos";

    public ObterExtratoCreditosService(Context ctx, BaseCallback callback) {
        super(ctx, callback);
        this.url_service = URL_SERVICE;
        // Só leitura: pode ser repetido numa falha de conexão
        this.getProtocol = true;
    }

    @Override
    public Serializable prepareToReceive(String content) {
        return gson.fromJson(content, RespostaBaseObj.class);
    }
}
