/*
 * Wraps the solicitacao/cancelar endpoint with CancelarSolicitacaoObj as its type.
 * DetalhesCorridaViewModel sends it the ride id only after the user confirms, and reports the
 * result with informarResultado.
 */
package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.CancelarSolicitacaoObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

/**
 * Cancela a corrida.
 */
public class CancelarSolicitacaoService extends CoreCommJ {

    public CancelarSolicitacaoService(Context ctx, BaseCallback callback) {
        super(ctx, callback, "solicitacao/cancelar", CancelarSolicitacaoObj.class);
    }
}
