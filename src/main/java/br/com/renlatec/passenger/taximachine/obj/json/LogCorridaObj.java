package br.com.renlatec.passenger.taximachine.obj.json;

/**
 * Envia o log de uma corrida (linhas "dd/MM/yyyy HH:mm:ss - mensagem" separadas por "\n").
 */
public class LogCorridaObj extends RespostaBaseObj {

    /**
     * Request only: both fields go out in the body and nothing is read back into them.
     */
    private String solicitacao_id;
    private String log;

    public void setSolicitacao_id(String solicitacao_id) {
        this.solicitacao_id = solicitacao_id;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
