/*
 * Wraps the passageiro/extratoCreditos endpoint. It has no dedicated type and uses the generic
 * RespostaBaseObj, and it sets the inherited getProtocol flag like the other query services.
 */
package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.RespostaBaseObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

/**
 * Extrato da carteira de créditos.
 */
public class ObterExtratoCreditosService extends CoreCommJ {

    public ObterExtratoCreditosService(Context ctx, BaseCallback callback) {
        super(ctx, callback, "passageiro/extratoCreditos", RespostaBaseObj.class);
        this.getProtocol = true;
    }
}
