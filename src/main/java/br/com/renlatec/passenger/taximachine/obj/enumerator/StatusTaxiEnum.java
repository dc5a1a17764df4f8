/*
 * Taxi availability, free or occupied, each value with its one-letter code.
 */
package br.com.renlatec.passenger.taximachine.obj.enumerator;

public enum StatusTaxiEnum {
    LIVRE("L"),
    OCUPADO("O");

    private final String data;

    StatusTaxiEnum(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
