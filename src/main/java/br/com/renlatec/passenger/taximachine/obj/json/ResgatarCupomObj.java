package br.com.renlatec.passenger.taximachine.obj.json;

import java.io.Serializable;

/**
 * Resgate de cupom de desconto; o app so usa o tipo do cupom aceito (ResgatarCupomJson).
 */
public class ResgatarCupomObj extends RespostaBaseObj {

    /**
     * Has no fields, so parsing keeps nothing from the reply body.
     */
    public static class ResgatarCupomJson implements Serializable {
    }
}
