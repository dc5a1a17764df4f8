package br.com.renlatec.passenger.taximachine.obj.json;

import java.io.Serializable;

/**
 * Resgate de cupom de desconto: envia o codigo, a resposta traz o cupom aceito.
 */
public class ResgatarCupomObj extends RespostaBaseObj {

    private String codigo_cupom;

    private ResgatarCupomJson response;

    public static class ResgatarCupomJson implements Serializable {
        private String codigo_cupom;
        private Float perc_desconto;
    }
}
