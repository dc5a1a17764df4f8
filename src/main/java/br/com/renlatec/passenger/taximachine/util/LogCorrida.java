package br.com.renlatec.passenger.taximachine.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.renlatec.passenger.taximachine.obj.json.LogCorridaObj;
import br.com.renlatec.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.renlatec.passenger.taximachine.servico.EnviarLogCorridaService;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log de cada corrida: as mensagens registradas durante a corrida ativa ficam guardadas por id da
 * solicitacao e sao enviadas ao servidor quando ele pede (push de pedido de log).
 */
public class LogCorrida {

    private static final String PREFS = "SHARED_PREFS_LOG_CORRIDA";
    private static final String PREFIXO_CHAVE = "LOG_";

    /** Linhas guardadas por corrida; as mais antigas saem primeiro. */
    private static final int MAX_LINHAS = 500;

    private static LogCorrida instance;

    private LogCorrida() {
    }

    public static synchronized LogCorrida getInstance() {
        if (instance == null) {
            instance = new LogCorrida();
        }
        return instance;
    }

    /**
     * Acrescenta a mensagem ao log da corrida ativa. Sem corrida ativa nao ha onde guardar.
     */
    public synchronized void registrarMensagem(Context ctx, String mensagem) {
        // This is synchronized so the read, append and write of the same key never interleave.
        // apply updates the in-memory value at once, so the next call sees it.
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(ctx);
        if (solObj.getSolicitacao() == null || Util.ehVazio(solObj.getSolicitacao().getId())) {
            return;
        }
        String chave = PREFIXO_CHAVE + solObj.getSolicitacao().getId();

        String linha = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date())
                + " - " + mensagem;

        SharedPreferences prefs = getPrefs(ctx);
        String log = prefs.getString(chave, "");
        log = Util.ehVazio(log) ? linha : log + "\n" + linha;

        // Each call adds one line and drops at most one: with 501 lines the oldest goes, leaving
        // 500.
        if (log.split("\n").length > MAX_LINHAS) {
            log = log.substring(log.indexOf('\n') + 1);
        }

        prefs.edit().putString(chave, log).apply();
    }

    /**
     * Envia ao servidor o log guardado da corrida. Com apagarAposEnvio, o log eh removido depois que
     * o servidor o recebeu.
     */
    public void enviarLogSolicitacao(final Context ctx, final String solicitacaoId, final boolean apagarAposEnvio) {
        if (Util.ehVazio(solicitacaoId)) {
            return;
        }
        final String chave = PREFIXO_CHAVE + solicitacaoId;

        LogCorridaObj obj = new LogCorridaObj();
        obj.setSolicitacao_id(solicitacaoId);
        // The log is sent even when nothing was stored, as an empty string.
        obj.setLog(getPrefs(ctx).getString(chave, ""));

        ICallback callback = (msgErro, resposta) -> {
            // A null response counts as not sent.
            boolean enviado = resposta != null && ((LogCorridaObj) resposta).isSuccess();

            if (!enviado) {
                CrashUtil.logException(new Exception("Envio do log da corrida " + solicitacaoId + " falhou: "
                        + (Util.ehVazio(msgErro) ? "" : msgErro)));
            } else if (apagarAposEnvio) {
                // The log is removed only after a successful send; a failed send keeps it for the
                // next request.
                getPrefs(ctx).edit().remove(chave).apply();
            }
        };

        EnviarLogCorridaService service = new EnviarLogCorridaService(ctx, callback);
        service.setShowError(false);
        service.setShowProgress(false);
        service.enviar(obj);
    }

    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
