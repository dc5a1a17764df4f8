package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.EnvironmentResponseObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;
import br.com.renlatec.passenger.taximachine.util.Util;

import java.io.Serializable;

/**
 * Lista de ambientes e suas bandeiras (EnvironmentResponseObj), no servidor das configurações do app.
 */
public class ObterAmbientesService extends CoreCommJ {

    private static final String URL_SERVICE = "ambientes";

    public ObterAmbientesService(Context ctx, BaseCallback callback) {
        super(ctx, callback);
        this.url_service = URL_SERVICE;
        // Só leitura: pode ser repetido numa falha de conexão
        this.getProtocol = true;
    }

    /**
     * A lista vem sempre do servidor das configurações do app, não do ambiente escolhido.
     */
    @Override
    protected String getUrlBase() {
        return Util.getPropertiesURL(ctx);
    }

    @Override
    public Serializable prepareToReceive(String content) {
        return gson.fromJson(content, EnvironmentResponseObj.class);
    }
}
