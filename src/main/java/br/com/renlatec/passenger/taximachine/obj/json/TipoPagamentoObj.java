/*
 * Holds one payment method sent by the server: its identifier and whether it is the default, with
 * matching against the constants below done case-insensitively.
 */
package br.com.renlatec.passenger.taximachine.obj.json;

import java.io.Serializable;

/**
 * Forma de pagamento aceita pela bandeira; "tipo" e um dos identificadores abaixo.
 */
public class TipoPagamentoObj implements Serializable {

    public static final String DINHEIRO = "dinheiro";
    public static final String CREDITO = "credito";
    public static final String DEBITO = "debito";
    public static final String E_TICKET = "eticket";
    public static final String VOUCHER = "voucher";
    public static final String CARTAO_APP = "cartao_app";

    private String tipo;
    private Boolean padrao;

    public String getTipo() {
        return tipo;
    }

    /**
     * A null tipo or a null argument gives false; "DINHEIRO" matches DINHEIRO because case is
     * ignored.
     */
    public boolean isTipo(String tipo) {
        return this.tipo != null && this.tipo.equalsIgnoreCase(tipo);
    }

    public boolean isPadrao() {
        // A missing padrao flag counts as false.
        return Boolean.TRUE.equals(padrao);
    }
}
