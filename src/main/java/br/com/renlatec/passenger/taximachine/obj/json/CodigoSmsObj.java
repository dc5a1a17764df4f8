package br.com.renlatec.passenger.taximachine.obj.json;

import java.io.Serializable;

/**
 * Pede ao servidor um codigo SMS para o login; a resposta traz o token que acompanha o codigo no
 * login.
 */
public class CodigoSmsObj extends RespostaBaseObj {

    private String login;

    private CodigoSmsJson response;

    /**
     * Null until a reply is read, and also when the reply has no response.
     */
    public CodigoSmsJson getResponse() {
        return response;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public static class CodigoSmsJson implements Serializable {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
