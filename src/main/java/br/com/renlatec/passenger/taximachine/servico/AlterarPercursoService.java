package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.AlterarPercursoObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

import java.io.Serializable;

/**
 * Troca as paradas da corrida (AlterarPercursoObj).
 */
public class AlterarPercursoService extends CoreCommJ {

    private static final String URL_SERVICE = "solicitacao/alterarPercurso";

    public AlterarPercursoService(Context ctx, BaseCallback callback) {
        super(ctx, callback);
        this.url_service = URL_SERVICE;
    }

    @Override
    public Serializable prepareToReceive(String content) {
        return gson.fromJson(content, AlterarPercursoObj.class);
    }
}
