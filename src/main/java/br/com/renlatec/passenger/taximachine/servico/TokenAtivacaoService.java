package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.LoginObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

/**
 * Reenvia a mensagem de ativação da conta (a resposta traz a mensagem).
 */
public class TokenAtivacaoService extends CoreCommJ {

    public TokenAtivacaoService(Context ctx, BaseCallback callback) {
        // Leaves getProtocol unset, unlike VerificarLoginService and ObterDadosClienteService,
        // which also serve the login flow.
        super(ctx, callback, "passageiro/tokenAtivacao", LoginObj.class);
    }
}
