/*
 * Wraps the passageiro/dados endpoint. Its type is LoginObj, the same one the login and activation
 * services use, and it sets the inherited getProtocol flag.
 */
package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.LoginObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

/**
 * Dados do cliente logado (o cliente vai no cabeçalho X-Cliente-Id).
 */
public class ObterDadosClienteService extends CoreCommJ {

    public ObterDadosClienteService(Context ctx, BaseCallback callback) {
        super(ctx, callback, "passageiro/dados", LoginObj.class);
        this.getProtocol = true;
    }
}
