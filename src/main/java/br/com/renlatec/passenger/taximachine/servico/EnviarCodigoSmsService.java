package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.CodigoSmsObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

/**
 * Pede um código SMS para o login (a resposta traz o token).
 */
public class EnviarCodigoSmsService extends CoreCommJ {

    public EnviarCodigoSmsService(Context ctx, BaseCallback callback) {
        // ValidacaoSmsFragment sends it with only the login set. The token comes back in the
        // response.
        super(ctx, callback, "passageiro/codigoSms", CodigoSmsObj.class);
    }
}
