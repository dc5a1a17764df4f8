package br.com.renlatec.passenger.taximachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.renlatec.passenger.taximachine.obj.GCM.GCMConstants;
import br.com.renlatec.passenger.taximachine.obj.GCM.PushPayloadObj;
import br.com.renlatec.passenger.taximachine.obj.json.DetalhesCorridaClienteObj;
import br.com.renlatec.passenger.taximachine.obj.json.RegistroCorridaObj;
import br.com.renlatec.passenger.taximachine.obj.telas.EnderecoObj;
import br.com.renlatec.passenger.taximachine.util.Util;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

/**
 * Singleton com a corrida ativa do cliente (os ultimos detalhes recebidos, atualizados pelos
 * pushes), as mensagens nao lidas e o controle da buzina dos 3 minutos. Guardado com o prefixo
 * "SolicitacaoSetupObj_" em "SHARED_PREFS".
 */
public class SolicitacaoSetupObj {

    /**
     * All keys share this prefix inside the same "SHARED_PREFS" file that other screens also read,
     * so a new field needs a key not used elsewhere in that file.
     */
    private static final String PREFIXO = "SolicitacaoSetupObj_";

    /**
     * There is one instance per process. Preferences are read only when it is created, so later
     * writes to them by other code are not seen through it.
     */
    private static SolicitacaoSetupObj instance;

    private DetalhesCorridaClienteObj.DetalhesCorridaClienteJson solicitacao;
    private int naoLidas;
    private boolean tocouBuzina3min;
    private String motoristaUltimaBuzina3min;

    private SolicitacaoSetupObj() {
    }

    /**
     * Le as preferencias so na primeira chamada.
     */
    public static SolicitacaoSetupObj carregar(Context context) {
        if (instance == null) {
            instance = new SolicitacaoSetupObj();
            SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

            // A missing key leaves solicitacao null, which the getters treat as "no trip".
            String json = prefs.getString(PREFIXO + "solicitacao", "");
            if (!Util.ehVazio(json)) {
                instance.solicitacao = new Gson().fromJson(json, DetalhesCorridaClienteObj.DetalhesCorridaClienteJson.class);
            }
            instance.naoLidas = prefs.getInt(PREFIXO + "naoLidas", 0);
            instance.tocouBuzina3min = prefs.getBoolean(PREFIXO + "tocouBuzina3min", false);
            instance.motoristaUltimaBuzina3min = prefs.getString(PREFIXO + "motoristaUltimaBuzina3min", null);
        }
        return instance;
    }

    public void salvar(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // A null trip removes the key, so the next carregar also starts with no trip.
        if (solicitacao != null) {
            editor.putString(PREFIXO + "solicitacao", new Gson().toJson(solicitacao));
        } else {
            editor.remove(PREFIXO + "solicitacao");
        }
        editor.putInt(PREFIXO + "naoLidas", naoLidas);
        editor.putBoolean(PREFIXO + "tocouBuzina3min", tocouBuzina3min);
        editor.putString(PREFIXO + "motoristaUltimaBuzina3min", motoristaUltimaBuzina3min);
        // commit writes to disk before returning, on the calling thread.
        editor.commit();
    }

    /**
     * Esquece a corrida guardada.
     */
    public void apagar(Context context) {
        // Memory is cleared before saving, so the singleton and the preferences agree afterwards.
        solicitacao = null;
        naoLidas = 0;
        tocouBuzina3min = false;
        motoristaUltimaBuzina3min = null;
        salvar(context);
    }

    /**
     * Atualiza a corrida com o que chegou e salva:
     * - DetalhesCorridaClienteObj com sucesso: os detalhes passam a ser a corrida guardada;
     * - PushPayloadObj de evento da corrida (campo "tp"): mudanca de status (num status novo o
     *   registro anterior deixa de valer; um id novo passa a ser a corrida guardada), registro, ou
     *   posicao do condutor. Pushes de outra corrida, que nao mudam o status, sao ignorados.
     */
    public void updateFromDetalhesCorrida(Context context, Object objeto) {
        // Only a successful response with a body replaces the trip. Any other response still
        // reaches salvar, which rewrites the unchanged state.
        if (objeto instanceof DetalhesCorridaClienteObj) {
            DetalhesCorridaClienteObj detalhes = (DetalhesCorridaClienteObj) objeto;
            if (detalhes.isSuccess() && detalhes.getResponse() != null) {
                trocarSolicitacao(detalhes.getResponse());
            }
        } else if (objeto instanceof PushPayloadObj && !GCMConstants.isFcmPing((PushPayloadObj) objeto)) {
            atualizarFromPush((PushPayloadObj) objeto);
        }
        salvar(context);
    }

    private void atualizarFromPush(PushPayloadObj push) {
        String tipoEvento = push.getTipoEvento();
        // A push without an id counts as being about the stored trip. With no stored trip, no push
        // counts as the same one.
        boolean mesmaSolicitacao = solicitacao != null
                && (Util.ehVazio(push.getSolicitacaoId()) || push.getSolicitacaoId().equals(solicitacao.getId()));

        if (GCMConstants.GCM_TIPO_EVENTO_SOLICITACAO_MUDANCA_STATUS.equals(tipoEvento)
                && !Util.ehVazio(push.getStatusSolicitacao())) {
            DetalhesCorridaClienteObj.StatusSolicitacaoObj status =
                    new DetalhesCorridaClienteObj.StatusSolicitacaoObj(push.getStatusSolicitacao(), push.getMessage());
            if (mesmaSolicitacao) {
                // O registro da corrida vale para o status em que foi feito
                if (solicitacao.getStatusSolicitacao() == null
                        || !status.getStatus().equals(solicitacao.getStatusSolicitacao().getStatus())) {
                    // A new or unknown status drops the record. A repeated status keeps it. For
                    // example, a record made in status X survives a second X push and is cleared
                    // by a Y push.
                    solicitacao.setRegistroCorrida(null);
                }
                solicitacao.setStatusSolicitacao(status);
            } else if (!Util.ehVazio(push.getSolicitacaoId())) {
                // The new trip holds only the id and the status until full details arrive. A
                // status push with no id and no stored trip is dropped.
                trocarSolicitacao(new DetalhesCorridaClienteObj.DetalhesCorridaClienteJson(push.getSolicitacaoId(), status));
            }
        } else if (!mesmaSolicitacao) {
            // Record and position pushes apply only to the stored trip.
            return;
        } else if (GCMConstants.GCM_TIPO_EVENTO_SOLICITACAO_REGISTRO_CORRIDA.equals(tipoEvento)
                && !Util.ehVazio(push.getRegistroCorrida())) {
            solicitacao.setRegistroCorrida(new RegistroCorridaObj(push.getRegistroCorrida(), push.getMessage()));
        } else if (GCMConstants.GCM_TIPO_EVENTO_SOLICITACAO_POSICAO_TAXI.equals(tipoEvento)
                && solicitacao.getTaxista() != null) {
            try {
                // Both values are parsed before setPosicao. A missing (null) or malformed
                // longitude therefore throws before anything changes, and the old position stays.
                solicitacao.getTaxista().setPosicao(Double.parseDouble(push.getLatitude()), Double.parseDouble(push.getLongitude()));
            } catch (Exception e) {
                // Posicao ausente ou invalida: mantem a anterior
            }
        }
    }

    /**
     * Uma corrida de outro id zera as nao lidas e a buzina dos 3 minutos.
     */
    private void trocarSolicitacao(DetalhesCorridaClienteObj.DetalhesCorridaClienteJson nova) {
        // A stored trip with a null id counts as a different trip. The same id keeps the unread
        // count and the horn state even though the details are replaced.
        if (solicitacao == null || solicitacao.getId() == null || !solicitacao.getId().equals(nova.getId())) {
            naoLidas = 0;
            tocouBuzina3min = false;
            motoristaUltimaBuzina3min = null;
        }
        solicitacao = nova;
    }

    /**
     * A corrida guardada, ou null sem corrida.
     */
    public DetalhesCorridaClienteObj.DetalhesCorridaClienteJson getSolicitacao() {
        return solicitacao;
    }

    /**
     * Registro da corrida guardada; uma corrida ainda sem registro da um registro vazio
     * (getRegistro() null), e sem corrida, null.
     */
    public RegistroCorridaObj getRegistroCorrida() {
        if (solicitacao == null) {
            return null;
        }
        if (solicitacao.getRegistroCorrida() == null) {
            // This is a new object on each call and is not linked to the trip. Changes made to it
            // are not kept.
            return new RegistroCorridaObj(null, null);
        }
        return solicitacao.getRegistroCorrida();
    }

    public DetalhesCorridaClienteObj.TaxistaObj getTaxista() {
        return solicitacao != null ? solicitacao.getTaxista() : null;
    }

    public String getTaxistaID() {
        return getTaxista() != null ? getTaxista().getId() : null;
    }

    public EnderecoObj getEndereco_partida() {
        return solicitacao != null ? solicitacao.getEndereco_partida() : null;
    }

    public LatLng getLatLngDestinoTaxi() {
        return solicitacao != null ? solicitacao.getLatLngDestinoTaxi() : null;
    }

    /**
     * Se a rota ate a partida e mostrada com a corrida aceita.
     */
    public boolean isExibirRotaStatusAceita() {
        return solicitacao != null && solicitacao.isExibir_rota_status_aceita();
    }

    /**
     * Se o servidor ainda pode mandar uma rota recalculada (enquanto isso, sem linha reta).
     */
    public boolean podeSolicitarRecalculoRota() {
        return solicitacao != null && solicitacao.isPode_solicitar_recalculo_rota();
    }

    public int getNaoLidas() {
        return naoLidas;
    }

    public void setNaoLidas(int naoLidas) {
        this.naoLidas = naoLidas;
    }

    public boolean isTocouBuzina3min() {
        return tocouBuzina3min;
    }

    public void setTocouBuzina3min(boolean tocouBuzina3min) {
        this.tocouBuzina3min = tocouBuzina3min;
    }

    public String getMotoristaUltimaBuzina3min() {
        return motoristaUltimaBuzina3min;
    }

    public void setMotoristaUltimaBuzina3min(String motoristaUltimaBuzina3min) {
        this.motoristaUltimaBuzina3min = motoristaUltimaBuzina3min;
    }
}
