/*
 * Flattens an FCM data map into nine string fields, all read once in the constructor. Each getter
 * returns the raw string, or null when that key was missing. Nothing is parsed, so ids,
 * coordinates and counts stay text for callers to convert.
 */
package br.com.renlatec.passenger.taximachine.obj.GCM;

import java.util.Map;

/**
 * Dados de uma mensagem push, lidos do mapa de dados pelas chaves de GCMConstants.
 */
public class PushPayloadObj {

    private String pushType;
    private String tipoEvento;
    private String solicitacaoId;
    private String message;
    /**
     * The unread-messages value is kept as a string, so callers must parse it before treating it
     * as a count.
     */
    private String mensagemNaoLidas;
    private String statusSolicitacao;
    private String registroCorrida;
    /**
     * Latitude and longitude stay strings. Parse them before building a LatLng, and expect null
     * when the push carried no position.
     */
    private String latitude;
    private String longitude;

    /**
     * data must be non-null. A missing key gives null through Map.get, and keys not listed in
     * GCMConstants are ignored.
     */
    public PushPayloadObj(Map<String, String> data) {
        this.pushType = data.get(GCMConstants.GCM_FIELD_TIPO_PUSH);
        this.tipoEvento = data.get(GCMConstants.GCM_FIELD_TIPO_EVENTO);
        this.solicitacaoId = data.get(GCMConstants.GCM_FIELD_SOLICITACAO_ID);
        this.message = data.get(GCMConstants.GCM_FIELD_MESSAGE);
        this.mensagemNaoLidas = data.get(GCMConstants.GCM_FIELD_NAO_LIDAS);
        this.statusSolicitacao = data.get(GCMConstants.GCM_FIELD_STATUS_SOLICITACAO);
        this.registroCorrida = data.get(GCMConstants.GCM_FIELD_REGISTRO_CORRIDA);
        this.latitude = data.get(GCMConstants.GCM_FIELD_LATITUDE);
        this.longitude = data.get(GCMConstants.GCM_FIELD_LONGITUDE);
    }

    public String getPushType() {
        return pushType;
    }

    /**
     * Tipo do evento da corrida (GCM_TIPO_EVENTO_*); num ping, o id do push a confirmar.
     */
    public String getTipoEvento() {
        return tipoEvento;
    }

    public String getSolicitacaoId() {
        return solicitacaoId;
    }

    public String getMessage() {
        return message;
    }

    public String getMensagemNaoLidas() {
        return mensagemNaoLidas;
    }

    public String getStatusSolicitacao() {
        return statusSolicitacao;
    }

    public String getRegistroCorrida() {
        return registroCorrida;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
