package br.com.renlatec.passenger.taximachine.obj.shared;

import android.content.Context;

import java.io.Serializable;

/**
 * Cartoes do cliente guardados no app (nenhum ate o cliente cadastrar um).
 */
public class ClienteCartoesObj {

    private static ClienteCartoesObj instance;

    private CartaoObj[] cartoes = new CartaoObj[0];

    private ClienteCartoesObj() {
    }

    public static ClienteCartoesObj getInstance(Context context) {
        if (instance == null) {
            instance = new ClienteCartoesObj();
        }
        return instance;
    }

    /**
     * O cartao marcado como principal, ou null.
     */
    public CartaoObj getCartaoPrincipal() {
        for (CartaoObj cartao : cartoes) {
            if (Boolean.TRUE.equals(cartao.principal)) {
                return cartao;
            }
        }
        return null;
    }

    public static class CartaoObj implements Serializable {
        private String id;
        private String numero;
        private Boolean principal;
    }
}
