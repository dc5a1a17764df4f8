package br.com.renlatec.passenger.taximachine.obj.json;

import br.com.renlatec.passenger.taximachine.obj.telas.EnderecoObj;

import java.io.Serializable;

/**
 * Envio do login (por senha, por codigo SMS e token, ou por token do Facebook) e resposta com os
 * dados do cliente. Tambem usado pelo reenvio da ativacao e pela leitura dos dados do cliente.
 */
public class LoginObj extends RespostaBaseObj {

    /**
     * Request fields. Only those set for the chosen login kind carry values, and the rest stay
     * null.
     */
    private String login;
    private String senha;
    private String tipoLogin;
    private String smsCode;
    private String txmSmsToken;
    private String fb_access_token;
    private String user_id;
    private String versao;

    /**
     * Filled only from the reply. It is null when the server sends no "response".
     */
    private LoginJson response;

    public LoginJson getResponse() {
        return response;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public void setTipoLogin(String tipoLogin) {
        this.tipoLogin = tipoLogin;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setTxmSmsToken(String txmSmsToken) {
        this.txmSmsToken = txmSmsToken;
    }

    /**
     * The only request field with a getter, so the token can be read back after the request is
     * built.
     */
    public String getFbAccessToken() {
        return fb_access_token;
    }

    public void setFb_access_token(String fb_access_token) {
        this.fb_access_token = fb_access_token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    /**
     * Dados do cliente logado; "mensagem" traz o texto do reenvio da ativacao.
     */
    public static class LoginJson implements Serializable {
        private String cliente_id;
        private String nome;
        private String email;
        private String telefone;
        private String avaliacao_media;
        private String mensagem;
        /**
         * May be null. ClienteSetupObj copies it as is, replacing its saved list.
         */
        private EnderecoObj[] enderecos;

        public String getCliente_id() {
            return cliente_id;
        }

        public String getNome() {
            return nome;
        }

        public String getEmail() {
            return email;
        }

        public String getTelefone() {
            return telefone;
        }

        public String getAvaliacao_media() {
            return avaliacao_media;
        }

        public String getMensagem() {
            return mensagem;
        }

        /**
         * Enderecos salvos do cliente ("meus enderecos").
         */
        public EnderecoObj[] getEnderecos() {
            return enderecos;
        }
    }
}
