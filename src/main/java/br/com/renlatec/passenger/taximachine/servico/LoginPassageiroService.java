package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.LoginObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

/**
 * Login do passageiro por senha, código SMS ou token do Facebook.
 */
public class LoginPassageiroService extends CoreCommJ {

    public LoginPassageiroService(Context ctx, BaseCallback callback) {
        // Uses LoginObj like ObterDadosClienteService and TokenAtivacaoService. Only that data
        // service sets getProtocol.
        super(ctx, callback, "passageiro/login", LoginObj.class);
    }
}
