/*
 * Holds the short string keys and code values used to read push payloads, and five null-safe tests
 * that classify a PushPayloadObj by comparing its getPushType() value with one push type code. The
 * status constants are not literals: each takes the getData() value of a StatusSolicitacaoEnum
 * member when the class initialises, so they follow that enum. The predicates share no state and
 * need no call order.
 */
package br.com.renlatec.passenger.taximachine.obj.GCM;

import br.com.renlatec.passenger.taximachine.obj.enumerator.StatusSolicitacaoEnum;

public class GCMConstants {
    /**
     * Payload field keys are matched by exact text, so changing a value changes which key is read,
     * while renaming the constant does not.
     */
    public static final String GCM_FIELD_ID = "id";
    public static final String GCM_FIELD_SOLICITACAO_ID = "sid";
    public static final String GCM_FIELD_TIPO_PUSH = "pid";
    public static final String GCM_FIELD_DATETIME = "dt";
    public static final String GCM_FIELD_MESSAGE = "message";
    public static final String GCM_FIELD_CONVERSA_ID = "cid";
    public static final String GCM_FIELD_NAO_LIDAS = "nl";
    public static final String GCM_FIELD_MSG_SEQUENCIAL = "sq";
    public static final String GCM_FIELD_EXPIRATION_DATE = "expiration";

    public static final String GCM_FIELD_TIPO_FINALIZACAO = "tf";
    public static final String GCM_FIELD_LONGITUDE = "lng";
    public static final String GCM_FIELD_LATITUDE = "lat";
    public static final String GCM_FIELD_DISTANCE_KM = "dkm";

    public static final String GCM_FIELD_REGISTRO_CORRIDA = "re";

    public static final String GCM_FIELD_STATUS_SOLICITACAO = "st";

    public static final String GCM_FIELD_TICKET_STATUS = "stk";

    /**
     * The PENDENTE constant takes the DISTRIBUINDO enum value, while the _OLD constant holds the
     * PENDENTE enum value instead.
     */
    public static final String GCM_STATUS_SOLICITACAO_PENDENTE = StatusSolicitacaoEnum.DISTRIBUINDO.getData();
    public static final String GCM_STATUS_SOLICITACAO_PENDENTE_OLD = StatusSolicitacaoEnum.PENDENTE.getData();
    public static final String GCM_STATUS_SOLICITACAO_AGUARDANDO_ACEITE = StatusSolicitacaoEnum.AGUARDANDO_ACEITE.getData();
    public static final String GCM_STATUS_SOLICITACAO_ACEITO = StatusSolicitacaoEnum.ACEITO.getData();
    public static final String GCM_STATUS_SOLICITACAO_EM_ANDAMENTO = StatusSolicitacaoEnum.EM_ANDAMENTO.getData();
    public static final String GCM_STATUS_SOLICITACAO_FINALIZADO = StatusSolicitacaoEnum.FINALIZADO.getData();
    public static final String GCM_STATUS_SOLICITACAO_NAO_ATENDIDO = StatusSolicitacaoEnum.NAO_ATENDIDO.getData();
    public static final String GCM_STATUS_SOLICITACAO_CANCELADO = StatusSolicitacaoEnum.CANCELADO.getData();

    /**
     * Event type codes are a separate set from the push type codes below, and both are compared as
     * strings, so "1" and "01" do not match.
     */
    public static final String GCM_TIPO_EVENTO_SOLICITACAO_MUDANCA_STATUS = "1";
    public static final String GCM_TIPO_EVENTO_SOLICITACAO_REGISTRO_CORRIDA = "2";
    public static final String GCM_TIPO_EVENTO_SOLICITACAO_POSICAO_TAXI = "3";
    public static final String GCM_FIELD_TIPO_EVENTO = "tp";

    /**
     * Each push type code is tested against getPushType() by one of the predicates below through
     * String.equals, which needs an exact match.
     */
    public static final String PUSH_TYPE_MENSAGEM_NOVA = "211";
    public static final String PUSH_TYPE_MENSAGEM_NOVA_SOLICITACAO_FINALIZADA = "212";
    public static final String PUSH_TYPE_VALOR_SOLICITACAO_PROGRAMADA = "214";
    public static final String PUSH_TYPE_FCM_PING = "31";
    public static final String PUSH_TYPE_LOGOUT = "32";
    /**
     * Being private, this code is reachable by callers only through isLogSolicitacaoPush.
     */
    private static final String PUSH_TYPE_LOG_SOLICITACAO = "220";
    public static final String PUSH_TYPE_AUTORIZACAO = "29";


    /**
     * Returns false for a null payload; equals is called on the non-null constant, so a null
     * getPushType() also gives false instead of an exception, and every predicate below follows
     * this pattern.
     */
    public static boolean isFcmPing(PushPayloadObj pushPayloadObj) {
        if (pushPayloadObj == null) return false;
        return (PUSH_TYPE_FCM_PING.equals(pushPayloadObj.getPushType()));
    }

    public static boolean isMensagemNova(PushPayloadObj pushPayloadObj) {
        if (pushPayloadObj == null) return false;
        return (PUSH_TYPE_MENSAGEM_NOVA.equals(pushPayloadObj.getPushType()));
    }

    public static boolean isLogout(PushPayloadObj pushPayloadObj) {
        if (pushPayloadObj == null) return false;
        return (PUSH_TYPE_LOGOUT.equals(pushPayloadObj.getPushType()));
    }

    public static boolean isLogSolicitacaoPush(PushPayloadObj pushPayloadObj) {
        if (pushPayloadObj == null) return false;
        return (PUSH_TYPE_LOG_SOLICITACAO.equals(pushPayloadObj.getPushType()));
    }

    public static boolean isAvisoValorSolicitacaoProgramada(PushPayloadObj pushPayloadObj) {
        if (pushPayloadObj == null) return false;
        return (PUSH_TYPE_VALOR_SOLICITACAO_PROGRAMADA.equals(pushPayloadObj.getPushType()));
    }
}
