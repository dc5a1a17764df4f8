package br.com.renlatec.passenger.taximachine.obj.enumerator;

/**
 * Codigos de registro da corrida (RegistroCorridaObj.registro) que o app trata.
 */
public enum RegistroCorridaEnum {
    /**
     * getData is the code as sent. Other codes have no constant here.
     */
    CHEGADA_AO_LOCAL("CL"),
    ARREDORES_DO_LOCAL("AL");

    private final String data;

    RegistroCorridaEnum(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
