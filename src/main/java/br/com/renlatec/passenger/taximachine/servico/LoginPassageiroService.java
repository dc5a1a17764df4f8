package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.LoginObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

import java.io.Serializable;

/**
 * Login do passageiro por senha, código SMS ou token do Facebook (LoginObj).
 */
public class LoginPassageiroService extends CoreCommJ {

    private static final String URL_SERVICE = "passageiro/login";

    public LoginPassageiroService(Context ctx, BaseCallback callback) {
        super(ctx, callback);
        this.url_service = URL_SERVICE;
    }

    @Override
    public Serializable prepareToReceive(String content) {
        return gson.fromJson(content, LoginObj.class);
    }
}
