/*
 * Driver status, active or inactive, each value with its one-letter code.
 */
package br.com.renlatec.passenger.taximachine.obj.enumerator;

public enum StatusTaxistaEnum {
    ATIVO("A"),
    INATIVO("I");

    private final String data;

    StatusTaxistaEnum(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    /**
     * Valor cujo codigo e data; um codigo desconhecido da INATIVO.
     */
    public static StatusTaxistaEnum getEnumData(String data) {
        // The match is case-sensitive. "A" gives ATIVO, but "a", null or any unknown code falls
        // back to INATIVO.
        for (StatusTaxistaEnum e : values()) {
            if (e.data.equals(data)) {
                return e;
            }
        }
        return INATIVO;
    }
}
