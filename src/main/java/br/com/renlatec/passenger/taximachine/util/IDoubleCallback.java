package br.com.renlatec.passenger.taximachine.util;

/**
 * Callback com dois parametros.
 */
public interface IDoubleCallback<A, B> {
    /**
     * The two values arrive in the order of the type parameters.
     */
    void callback(A a, B b);
}
