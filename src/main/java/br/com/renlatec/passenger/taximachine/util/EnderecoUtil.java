package br.com.renlatec.passenger.taximachine.util;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.obj.telas.EnderecoObj;

import com.google.gson.Gson;

/**
 * Enderecos salvos do cliente ("meus enderecos").
 */
public class EnderecoUtil {

    /**
     * Guarda os enderecos salvos que vieram no login do cliente (uma lista vazia quando nao veio
     * nenhum), substituindo os do login anterior.
     */
    public static void setMeusEnderecos(Context ctx) {
        EnderecoObj[] enderecos = ClienteSetupObj.carregar(ctx).getEnderecos();
        // Null becomes an empty array, so the stored JSON is "[]" and never "null". commit writes
        // before returning.
        ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit()
                .putString("MEUS_ENDERECOS_json", new Gson().toJson(enderecos == null ? new EnderecoObj[0] : enderecos))
                .commit();
    }
}
