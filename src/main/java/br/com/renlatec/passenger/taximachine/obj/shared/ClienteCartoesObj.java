package br.com.renlatec.passenger.taximachine.obj.shared;

import android.content.Context;

import java.io.Serializable;

/**
 * Cartoes do cliente no app. O app nao guarda cartoes, entao nao ha cartao principal.
 */
public class ClienteCartoesObj {

    private static ClienteCartoesObj instance;

    private ClienteCartoesObj() {
    }

    /**
     * The context is not used. One instance lives for the whole process.
     */
    public static ClienteCartoesObj getInstance(Context context) {
        if (instance == null) {
            instance = new ClienteCartoesObj();
        }
        return instance;
    }

    /**
     * O cartao principal: nenhum (null).
     */
    public CartaoObj getCartaoPrincipal() {
        // Always null, so every caller must handle having no main card.
        return null;
    }

    public static class CartaoObj implements Serializable {
    }
}
