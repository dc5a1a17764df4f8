package br.com.renlatec.passenger.taximachine.obj.json;

import br.com.renlatec.passenger.taximachine.obj.telas.EnderecoObj;

import java.util.List;

/**
 * Troca as paradas da corrida pelas dadas (a ultima e o destino).
 */
public class AlterarPercursoObj extends RespostaBaseObj {

    private String solicitacao_id;
    private List<EnderecoObj> paradas;

    public void setSolicitacao_id(String solicitacao_id) {
        this.solicitacao_id = solicitacao_id;
    }

    /**
     * The list is stored without copying, so later changes to it are sent too. Its order is the
     * route order.
     */
    public void setParadas(List<EnderecoObj> paradas) {
        this.paradas = paradas;
    }
}
