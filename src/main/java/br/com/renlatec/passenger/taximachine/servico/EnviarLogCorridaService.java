/*
 * Wraps the solicitacao/log endpoint with LogCorridaObj as its type. It leaves getProtocol
 * untouched, like the other services here that send ride data.
 */
package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.LogCorridaObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

/**
 * Envia o log da corrida.
 */
public class EnviarLogCorridaService extends CoreCommJ {

    public EnviarLogCorridaService(Context ctx, BaseCallback callback) {
        super(ctx, callback, "solicitacao/log", LogCorridaObj.class);
    }
}
