/*
 * Wraps the solicitacao/detalhes endpoint with DetalhesCorridaClienteObj as its type, the same
 * type whose ride and driver DetalhesCorridaViewModel reads from storage. It sets the getProtocol
 * flag.
 */
package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.DetalhesCorridaClienteObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

/**
 * Detalhes da corrida ativa.
 */
public class ObterDetalhesCorridaService extends CoreCommJ {

    public ObterDetalhesCorridaService(Context ctx, BaseCallback callback) {
        super(ctx, callback, "solicitacao/detalhes", DetalhesCorridaClienteObj.class);
        this.getProtocol = true;
    }
}
