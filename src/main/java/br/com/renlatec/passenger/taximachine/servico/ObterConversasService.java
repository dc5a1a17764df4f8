/*
 * Wraps the conversa/listar endpoint with ConversasObj as its type. It sets the inherited
 * getProtocol flag, like the other listing and query services in this package.
 */
package br.com.renlatec.passenger.taximachine.servico;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.ConversasObj;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.CoreCommJ;

/**
 * Conversas do cliente logado.
 */
public class ObterConversasService extends CoreCommJ {

    public ObterConversasService(Context ctx, BaseCallback callback) {
        super(ctx, callback, "conversa/listar", ConversasObj.class);
        this.getProtocol = true;
    }
}
