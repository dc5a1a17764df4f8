package br.com.renlatec.passenger.taximachine.obj.json;

import java.io.Serializable;

/**
 * Registro de um momento da corrida (codigos de RegistroCorridaEnum), com o seu nome e, quando
 * difere, o nome mostrado ao passageiro.
 */
public class RegistroCorridaObj implements Serializable {

    private String registro;
    private String nome;
    private String nome_passageiro;

    /**
     * For Gson.
     */
    private RegistroCorridaObj() {
    }

    /**
     * Leaves nome_passageiro null, so getNomeCorreto returns nome.
     */
    public RegistroCorridaObj(String registro, String nome) {
        this.registro = registro;
        this.nome = nome;
    }

    public String getRegistro() {
        return registro;
    }

    /**
     * Nome para o passageiro; sem ele, o nome do registro.
     */
    public String getNomeCorreto() {
        // Only spaces counts as missing. Unlike the status message, the value returned here is not
        // trimmed.
        if (nome_passageiro != null && nome_passageiro.trim().length() > 0) {
            return nome_passageiro;
        }
        return nome;
    }
}
