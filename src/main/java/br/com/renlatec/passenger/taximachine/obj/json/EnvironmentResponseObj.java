package br.com.renlatec.passenger.taximachine.obj.json;

import java.io.Serializable;

/**
 * Lista de ambientes (servidores) e as bandeiras de cada um, para a troca de ambiente.
 */
public class EnvironmentResponseObj extends RespostaBaseObj {

    private EnvironmentResponseJson[] response;

    public EnvironmentResponseJson[] getResponse() {
        return response;
    }

    /**
     * One server: its name, base URL and the bandeiras it serves. bandeiras may be null when the
     * key is absent.
     */
    public static class EnvironmentResponseJson implements Serializable {
        private String nome;
        private String url;
        private EnvironmentBandeira[] bandeiras;

        public String getNome() {
            return nome;
        }

        public String getUrl() {
            return url;
        }

        public EnvironmentBandeira[] getBandeiras() {
            return bandeiras;
        }
    }

    public static class EnvironmentBandeira implements Serializable {
        private String nome;
        private String appkey;

        /**
         * For Gson.
         */
        private EnvironmentBandeira() {
        }

        /**
         * Bandeira digitada a mao: so a app key, sem nome.
         */
        public EnvironmentBandeira(String appKey) {
            // nome stays null here, so getNome returns null for a hand-typed key.
            this.appkey = appKey;
        }

        public String getNome() {
            return nome;
        }

        public String getAppkey() {
            return appkey;
        }
    }
}
