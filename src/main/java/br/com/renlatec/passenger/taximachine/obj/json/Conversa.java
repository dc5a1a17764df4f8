package br.com.renlatec.passenger.taximachine.obj.json;

import java.io.Serializable;

/**
 * Conversa do cliente com um condutor; o assunto pode trazer "[data hora]" da corrida.
 */
public class Conversa implements Serializable {

    /**
     * Field names match the JSON keys, so renaming one stops Gson from filling it.
     */
    private String id;
    private String assunto;
    private String nao_lidas;

    public String getId() {
        return id;
    }

    public String getAssunto() {
        return assunto;
    }

    public String getNao_lidas() {
        return nao_lidas;
    }
}
