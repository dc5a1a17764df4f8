package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.LoginObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

import java.io.Serializable;

/**
 * Reenvia a mensagem de ativação da conta (LoginObj; a resposta traz a mensagem).
 */
public class TokenAtivacaoService extends CoreCommJ {

    private static final String URL_SERVICE = "passageiro/tokenAtivacao";

    public TokenAtivacaoService(Context ctx, BaseCallback callback) {
        super(ctx, callback);
        this.url_service = URL_SERVICE;
    }

    @Override
    public Serializable prepareToReceive(String content) {
        return gson.fromJson(content, LoginObj.class);
    }
}
