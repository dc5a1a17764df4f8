/*
 * Request and response body for the brand configuration call. The setters fill the fields that are
 * sent, and getResponse returns the nested response, which is null until one is filled in. The
 * nested class keeps the brand's feature flags, colour, type, payment types and categories.
 */
package br.com.renlatec.passenger.taximachine.obj.json;

import java.io.Serializable;

/**
 * Configuracao da bandeira (pela app key do cabecalho). O envio leva o token de push e, logado, o
 * cliente e a sua posicao.
 */
public class BandeiraConfiguracaoObj extends RespostaBaseObj {

    private String user_id;
    private String cliente_id;
    /**
     * Boxed Double, so the coordinates can stay null when no position is known.
     */
    private Double lat;
    private Double lng;

    /**
     * Null until a response body has been filled in, so callers must check for null before reading
     * from it.
     */
    private BandeiraConfiguracaoJson response;

    public BandeiraConfiguracaoJson getResponse() {
        return response;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCliente_id(String cliente_id) {
        this.cliente_id = cliente_id;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    /**
     * tipo_bandeira: "T" taxi, "E" taxi executivo (carro), "M" mototaxi; cor_app: cor RRGGBB
     * em hexadecimal.
     */
    public static class BandeiraConfiguracaoJson implements Serializable {
        private String cor_app;
        private String tipo_bandeira;
        private String url_sobre;
        /**
         * The flags are boxed Booleans, so a key missing from the response stays null instead of
         * false.
         */
        private Boolean permitir_cartao_app;
        private Boolean permitido_agendar_corrida;
        private Boolean permite_selecao_taxista;
        private Boolean permitir_carteira_creditos;
        private Boolean destacar_veiculo_condutor;
        private Boolean permite_alterar_percurso;
        private Boolean error_facebook_login;
        private TipoPagamentoObj[] tipos_pagamento;
        private CategoriaObj[] categorias;

        public String getCor_app() {
            return cor_app;
        }

        public String getTipo_bandeira() {
            return tipo_bandeira;
        }

        public String getUrl_sobre() {
            return url_sobre;
        }

        /**
         * Boolean.TRUE.equals maps null to false, so every flag missing from the response reads as
         * disabled.
         */
        public boolean isPermitir_cartao_app() {
            return Boolean.TRUE.equals(permitir_cartao_app);
        }

        public boolean isPermitido_agendar_corrida() {
            return Boolean.TRUE.equals(permitido_agendar_corrida);
        }

        public boolean isPermite_selecao_taxista() {
            return Boolean.TRUE.equals(permite_selecao_taxista);
        }

        public boolean isPermitir_carteira_creditos() {
            return Boolean.TRUE.equals(permitir_carteira_creditos);
        }

        public boolean isDestacar_veiculo_condutor() {
            return Boolean.TRUE.equals(destacar_veiculo_condutor);
        }

        public boolean isPermite_alterar_percurso() {
            return Boolean.TRUE.equals(permite_alterar_percurso);
        }

        public boolean isError_facebook_login() {
            return Boolean.TRUE.equals(error_facebook_login);
        }

        /**
         * Returned as stored: the array may be null when the response did not include it, and
         * callers share the same array.
         */
        public TipoPagamentoObj[] getTipos_pagamento() {
            return tipos_pagamento;
        }

        public CategoriaObj[] getCategorias() {
            return categorias;
        }
    }
}
