package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.EnvironmentResponseObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;
import br.com.renlatec.passenger.taximachine.util.Util;

/**
 * Lista de ambientes e suas bandeiras, no servidor das configurações do app.
 */
public class ObterAmbientesService extends CoreCommJ {

    public ObterAmbientesService(Context ctx, BaseCallback callback) {
        super(ctx, callback, "ambientes", EnvironmentResponseObj.class);
        // Also sets getProtocol. Only this service changes the base URL, through the getUrlBase
        // override below.
        this.getProtocol = true;
    }

    /**
     * A lista vem sempre do servidor das configurações do app, não do ambiente escolhido.
     */
    @Override
    protected String getUrlBase() {
        return Util.getPropertiesURL(ctx);
    }
}
