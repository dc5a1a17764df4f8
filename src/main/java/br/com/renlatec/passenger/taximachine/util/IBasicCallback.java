package br.com.renlatec.passenger.taximachine.util;

/**
 * Callback sem parametros.
 */
public interface IBasicCallback {
    /**
     * Nothing is passed; only the event itself matters.
     */
    void callback();
}
