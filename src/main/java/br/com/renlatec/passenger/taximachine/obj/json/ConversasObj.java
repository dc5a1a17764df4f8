package br.com.renlatec.passenger.taximachine.obj.json;

/**
 * Conversas do cliente logado (o cliente vai no cabecalho X-Cliente-Id).
 */
public class ConversasObj extends RespostaBaseObj {

    /**
     * Null when the reply has no "response" key, so check it before iterating.
     */
    private Conversa[] response;

    public Conversa[] getResponse() {
        return response;
    }
}
