/*
 * Wraps the bandeira/configuracao endpoint with BandeiraConfiguracaoObj as its type. It also sets
 * the inherited getProtocol flag, as several query services in this package do.
 */
package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.BandeiraConfiguracaoObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

/**
 * Configuração da bandeira do app key.
 */
public class ConfiguracaoService extends CoreCommJ {

    public ConfiguracaoService(Context ctx, BaseCallback callback) {
        super(ctx, callback, "bandeira/configuracao", BandeiraConfiguracaoObj.class);
        this.getProtocol = true;
    }
}
