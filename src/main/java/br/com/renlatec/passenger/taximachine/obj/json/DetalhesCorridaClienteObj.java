/*
 * Holds the server's answer about one active ride. The app sets solicitacao_id on the object, and
 * the reply fills response with a DetalhesCorridaClienteJson that nests the request status, the
 * ride record, the driver with his position and vehicle, the pickup and the stops. Raw fields keep
 * the reply's shapes: strings, and boxed values that stay null when absent. The getters turn these
 * into LatLng objects or null, and into plain booleans where a missing flag reads as false. The
 * public constructors and setters let the app build or patch a ride locally before a full reply
 * arrives.
 */
package br.com.renlatec.passenger.taximachine.obj.json;

import br.com.renlatec.passenger.taximachine.obj.telas.EnderecoObj;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * Detalhes da corrida ativa do cliente (pedidos pelo polling com o id da solicitacao): status,
 * condutor e veiculo com a posicao, estimativa de chegada, rota codificada, valor, pagamento,
 * paradas.
 */
public class DetalhesCorridaClienteObj extends RespostaBaseObj {

    /**
     * Outgoing field: it has a setter and no getter, so the id only goes out with the object and
     * is never read back here.
     */
    private String solicitacao_id;

    /**
     * Null until a reply fills it, and it may stay null in a reply without a body, so callers of
     * getResponse must check it.
     */
    private DetalhesCorridaClienteJson response;

    public DetalhesCorridaClienteJson getResponse() {
        return response;
    }

    public void setSolicitacao_id(String solicitacao_id) {
        this.solicitacao_id = solicitacao_id;
    }

    public static class DetalhesCorridaClienteJson implements Serializable {
        private String id;
        private String numero;
        private StatusSolicitacaoObj statusSolicitacao;
        private RegistroCorridaObj registroCorrida;
        private TaxistaObj taxista;
        private String estimativa_segundos_passageiro;
        private String polyline;
        private EnderecoObj endereco_partida;
        private EnderecoObj[] paradas;
        /**
         * Boxed so that a missing coordinate stays null instead of becoming 0.0, a real point on
         * the map.
         */
        private Double lat_destino_taxi;
        private Double lng_destino_taxi;
        private String valor_estimado;
        private String forma_pagamento;
        /**
         * These three flags stay null when the reply omits them; their getters report null as
         * false.
         */
        private Boolean trajeto_alterado;
        private Boolean exibir_rota_status_aceita;
        private Boolean pode_solicitar_recalculo_rota;

        /**
         * Leaves every field null; reflective construction, as a JSON library does, is the only
         * way to reach it.
         */
        private DetalhesCorridaClienteJson() {
        }

        /**
         * Corrida anunciada por push, antes de chegarem os seus detalhes.
         */
        public DetalhesCorridaClienteJson(String id, StatusSolicitacaoObj statusSolicitacao) {
            this.id = id;
            this.statusSolicitacao = statusSolicitacao;
        }

        public String getId() {
            return id;
        }

        public String getNumero() {
            return numero;
        }

        public StatusSolicitacaoObj getStatusSolicitacao() {
            return statusSolicitacao;
        }

        public void setStatusSolicitacao(StatusSolicitacaoObj statusSolicitacao) {
            this.statusSolicitacao = statusSolicitacao;
        }

        public RegistroCorridaObj getRegistroCorrida() {
            return registroCorrida;
        }

        public void setRegistroCorrida(RegistroCorridaObj registroCorrida) {
            this.registroCorrida = registroCorrida;
        }

        public TaxistaObj getTaxista() {
            return taxista;
        }

        /**
         * Segundos ate o condutor chegar a partida ("240").
         */
        public String getEstimativa_segundos_passageiro() {
            return estimativa_segundos_passageiro;
        }

        /**
         * Rota no formato de polyline codificada do Google.
         */
        public String getPolyline() {
            return polyline;
        }

        public EnderecoObj getEndereco_partida() {
            return endereco_partida;
        }

        public EnderecoObj[] getParadas() {
            return paradas;
        }

        /**
         * Destino atual do condutor (em espera: o fim da corrida que ele faz antes desta), ou null.
         */
        public LatLng getLatLngDestinoTaxi() {
            // Both coordinates are required; a reply with only one of them gives null rather than
            // a half-built position.
            if (lat_destino_taxi == null || lng_destino_taxi == null) {
                return null;
            }
            return new LatLng(lat_destino_taxi, lng_destino_taxi);
        }

        /**
         * Decimal com ponto ("23.50"), em reais.
         */
        public String getValor_estimado() {
            return valor_estimado;
        }

        /**
         * Texto para mostrar ("Dinheiro").
         */
        public String getForma_pagamento() {
            return forma_pagamento;
        }

        public boolean isTrajeto_alterado() {
            return Boolean.TRUE.equals(trajeto_alterado);
        }

        public boolean isExibir_rota_status_aceita() {
            return Boolean.TRUE.equals(exibir_rota_status_aceita);
        }

        public boolean isPode_solicitar_recalculo_rota() {
            return Boolean.TRUE.equals(pode_solicitar_recalculo_rota);
        }
    }

    /**
     * status: codigo de StatusSolicitacaoEnum; mensagem_cliente: texto do status para o passageiro.
     */
    public static class StatusSolicitacaoObj implements Serializable {
        private String status;
        private String nome;
        private String mensagem_cliente;

        private StatusSolicitacaoObj() {
        }

        /**
         * nome stays null here, so getMensagem_clienteCorreta on such an object returns null when
         * the message is blank.
         */
        public StatusSolicitacaoObj(String status, String mensagem_cliente) {
            this.status = status;
            this.mensagem_cliente = mensagem_cliente;
        }

        public String getStatus() {
            return status;
        }

        public String getMensagem_cliente() {
            return mensagem_cliente;
        }

        /**
         * Mensagem para o passageiro; sem ela, o nome do status.
         */
        public String getMensagem_clienteCorreta() {
            // A message of only spaces counts as missing. For example, " Aceita " returns
            // "Aceita", while " " falls back to nome, which is returned untrimmed and may itself
            // be null.
            if (mensagem_cliente != null && mensagem_cliente.trim().length() > 0) {
                return mensagem_cliente.trim();
            }
            return nome;
        }
    }

    public static class TaxistaObj implements Serializable {
        private String id;
        private String nome;
        private String telefone;
        private String foto;
        private String avaliacao;
        private Double latitude;
        private Double longitude;
        private VeiculoObj veiculo;

        public String getId() {
            return id;
        }

        public String getNome() {
            return nome;
        }

        /**
         * So digitos, para discar.
         */
        public String getTelefone() {
            return telefone;
        }

        /**
         * Foto em Base64 de um PNG/JPEG (sem prefixo "data:"), ou vazia.
         */
        public String getFoto() {
            return foto;
        }

        /**
         * Nota mostrada como vem ("4.8").
         */
        public String getAvaliacao() {
            return avaliacao;
        }

        /**
         * Posicao atual do condutor, ou null.
         */
        public LatLng getLatLng() {
            // Same rule as the destination: latitude and longitude must both be present, or there
            // is no position.
            if (latitude == null || longitude == null) {
                return null;
            }
            return new LatLng(latitude, longitude);
        }

        /**
         * Lets the app move the driver between replies; passing a null makes getLatLng return null
         * from then on.
         */
        public void setPosicao(Double latitude, Double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public VeiculoObj getVeiculo() {
            return veiculo;
        }
    }

    public static class VeiculoObj implements Serializable {
        private String modelo;
        private String nome_cor;
        private String placa;

        public String getModelo() {
            return modelo;
        }

        public String getNome_cor() {
            return nome_cor;
        }

        public String getPlaca() {
            return placa;
        }
    }
}
