/*
 * Request body for a cancellation. Its only field is the ride id, set through setSolicitacao_id
 * and never read back here.
 */
package br.com.renlatec.passenger.taximachine.obj.json;

/**
 * Pede o cancelamento da corrida.
 */
public class CancelarSolicitacaoObj extends RespostaBaseObj {

    private String solicitacao_id;

    public void setSolicitacao_id(String solicitacao_id) {
        this.solicitacao_id = solicitacao_id;
    }
}
