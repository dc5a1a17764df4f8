package br.com.renlatec.passenger.taximachine.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.obj.telas.EnderecoObj;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.LinkedList;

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

        LinkedList<EnderecoObj> meusEnderecos = new LinkedList<>();
        if (enderecos != null) {
            meusEnderecos.addAll(Arrays.asList(enderecos));
        }

        SharedPreferences sharedPreferences = ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("MEUS_ENDERECOS_json", new Gson().toJson(meusEnderecos));
        editor.commit();
    }
}
