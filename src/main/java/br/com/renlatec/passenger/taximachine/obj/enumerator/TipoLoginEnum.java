/*
 * Three next-step values, each with a text code, and static tests that compare a raw string with
 * one of those codes.
 */
package br.com.renlatec.passenger.taximachine.obj.enumerator;

/**
 * Etapa que segue a verificacao do login (VerificarLoginObj.proximaEtapa).
 */
public enum TipoLoginEnum {
    SMS("sms"),
    FACEBOOK("facebook"),
    CADASTRO("cadastro");

    private final String data;

    TipoLoginEnum(String data) {
        this.data = data;
    }

    public static boolean isSms(String proximaEtapa) {
        // equalsIgnoreCase is called on the constant, so null just returns false. "SMS" and "sms"
        // both match.
        return SMS.data.equalsIgnoreCase(proximaEtapa);
    }

    public static boolean isFacebook(String proximaEtapa) {
        return FACEBOOK.data.equalsIgnoreCase(proximaEtapa);
    }

    public static boolean isCadastro(String proximaEtapa) {
        return CADASTRO.data.equalsIgnoreCase(proximaEtapa);
    }
}
