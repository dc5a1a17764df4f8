/*
 * Wraps the solicitacao/alterarPercurso endpoint with AlterarPercursoObj as its type.
 * DetalhesCorridaViewModel sends it the ride id with the new stops and reads the result through
 * informarResultado.
 */
package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.AlterarPercursoObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

/**
 * Troca as paradas da corrida.
 */
public class AlterarPercursoService extends CoreCommJ {

    public AlterarPercursoService(Context ctx, BaseCallback callback) {
        super(ctx, callback, "solicitacao/alterarPercurso", AlterarPercursoObj.class);
    }
}
