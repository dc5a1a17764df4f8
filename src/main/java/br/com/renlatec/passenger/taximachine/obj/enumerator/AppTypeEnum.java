package br.com.renlatec.passenger.taximachine.obj.enumerator;

/**
 * Tipo do app que roda o polling.
 */
public enum AppTypeEnum {
    /**
     * This is the only constant, so every AppTypeEnum value is APP_PASSAGEIRO.
     */
    APP_PASSAGEIRO
}
