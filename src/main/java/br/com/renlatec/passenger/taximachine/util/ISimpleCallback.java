package br.com.renlatec.passenger.taximachine.util;

/**
 * Callback com um parametro.
 */
public interface ISimpleCallback<T> {
    /**
     * One value of type T is passed, as the declaring side chooses.
     */
    void callback(T t);
}
