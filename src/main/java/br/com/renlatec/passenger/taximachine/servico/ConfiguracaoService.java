package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.BandeiraConfiguracaoObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

import java.io.Serializable;

/**
 * Configuração da bandeira do app key (BandeiraConfiguracaoObj).
 */
public class ConfiguracaoService extends CoreCommJ {

    private static final String URL_SERVICE = "bandeira/configuracao";

    public ConfiguracaoService(Context ctx, BaseCallback callback) {
        super(ctx, callback);
        this.url_service = URL_SERVICE;
        // Só leitura: pode ser repetido numa falha de conexão
        this.getProtocol = true;
    }

    @Override
    public Serializable prepareToReceive(String content) {
        return gson.fromJson(content, BandeiraConfiguracaoObj.class);
    }
}
