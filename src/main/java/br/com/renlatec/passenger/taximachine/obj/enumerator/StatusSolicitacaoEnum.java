package br.com.renlatec.passenger.taximachine.obj.enumerator;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.json.DetalhesCorridaClienteObj;
import br.com.renlatec.passenger.taximachine.obj.shared.SolicitacaoSetupObj;

/**
 * Status da solicitacao (codigo em getData). Os metodos estaticos testam a corrida guardada em
 * SolicitacaoSetupObj.
 */
public enum StatusSolicitacaoEnum {
    /**
     * Codes are matched ignoring case in isStatus.
     */
    PENDENTE("P"),
    DISTRIBUINDO("D"),
    AGUARDANDO_ACEITE("G"),
    ACEITO("A"),
    EM_ESPERA("W"),
    EM_ANDAMENTO("E"),
    FINALIZADO("F"),
    NAO_ATENDIDO("N"),
    CANCELADO("C");

    private final String data;

    StatusSolicitacaoEnum(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    /**
     * Condutor a caminho.
     */
    public static boolean isAceito(Context ctx) {
        return isStatus(ctx, ACEITO);
    }

    /**
     * Condutor aceitou mas termina outra corrida antes de vir.
     */
    public static boolean isEmEspera(Context ctx) {
        return isStatus(ctx, EM_ESPERA);
    }

    /**
     * Um condutor aceitou e ainda nao chegou a corrida em andamento.
     */
    public static boolean isSolicitacaoAceita(Context ctx) {
        return isStatus(ctx, ACEITO, EM_ESPERA);
    }

    /**
     * Corrida pedida e ainda nao encerrada.
     */
    public static boolean isSolicitacaoAtiva(Context ctx) {
        // A new status that means the ride still runs must be added here. Otherwise isInativa
        // counts it as inactive.
        return isStatus(ctx, PENDENTE, DISTRIBUINDO, AGUARDANDO_ACEITE, ACEITO, EM_ESPERA, EM_ANDAMENTO);
    }

    /**
     * Sem corrida guardada, ou corrida que nao esta ativa (finalizada, cancelada, nao atendida).
     */
    public static boolean isInativa(Context ctx) {
        // Also true when no ride is saved, when the status is null, or when the code is unknown.
        return !isSolicitacaoAtiva(ctx);
    }

    /**
     * A null status makes every check false, so a missing ride matches no status.
     */
    private static boolean isStatus(Context ctx, StatusSolicitacaoEnum... valores) {
        String status = getStatusAtual(ctx);
        if (status == null) {
            return false;
        }
        for (StatusSolicitacaoEnum valor : valores) {
            if (valor.data.equalsIgnoreCase(status)) {
                return true;
            }
        }
        return false;
    }

    private static String getStatusAtual(Context ctx) {
        // Reads SolicitacaoSetupObj on every call, so each check loads the saved ride again.
        DetalhesCorridaClienteObj.DetalhesCorridaClienteJson solicitacao = SolicitacaoSetupObj.carregar(ctx).getSolicitacao();
        if (solicitacao == null || solicitacao.getStatusSolicitacao() == null) {
            return null;
        }
        return solicitacao.getStatusSolicitacao().getStatus();
    }
}
