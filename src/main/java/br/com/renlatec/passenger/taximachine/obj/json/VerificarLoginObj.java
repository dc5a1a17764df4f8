/*
 * Sends the typed login with its login type and reads back the next login step as a plain string.
 */
package br.com.renlatec.passenger.taximachine.obj.json;

import java.io.Serializable;

/**
 * Pergunta ao servidor qual etapa segue para o login digitado (valores de TipoLoginEnum).
 */
public class VerificarLoginObj extends RespostaBaseObj {

    private String login;
    private String tipoLogin;

    /**
     * Null until the reply fills it, and proximaEtapa inside may be null too, so callers must
     * check both.
     */
    private VerificarLoginJson response;

    public VerificarLoginJson getResponse() {
        return response;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setTipoLogin(String tipoLogin) {
        this.tipoLogin = tipoLogin;
    }

    public static class VerificarLoginJson implements Serializable {
        private String proximaEtapa;

        public String getProximaEtapa() {
            return proximaEtapa;
        }
    }
}
