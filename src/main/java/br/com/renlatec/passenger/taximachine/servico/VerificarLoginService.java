/*
 * Wraps the passageiro/verificarLogin endpoint with VerificarLoginObj as its type. It sets the
 * inherited getProtocol flag, like the other services here that only query the server.
 */
package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.VerificarLoginObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

/**
 * Pergunta qual etapa segue para o login digitado.
 */
public class VerificarLoginService extends CoreCommJ {

    public VerificarLoginService(Context ctx, BaseCallback callback) {
        super(ctx, callback, "passageiro/verificarLogin", VerificarLoginObj.class);
        this.getProtocol = true;
    }
}
