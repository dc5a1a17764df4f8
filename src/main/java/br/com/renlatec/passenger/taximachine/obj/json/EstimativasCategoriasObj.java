package br.com.renlatec.passenger.taximachine.obj.json;

import java.io.Serializable;

/**
 * Estimativas por categoria; traz os filtros de solicitacao que o passageiro pode ligar
 * (FiltrosSolicitacaoSetupObj guarda cada um pelo seu identificador).
 */
public class EstimativasCategoriasObj extends RespostaBaseObj {

    public static class FiltroSolicitacao implements Serializable {
        private String identificador;

        /**
         * Returns the identifier exactly as received, or null if the server left it out.
         */
        public String getStringIdentifier() {
            return identificador;
        }
    }
}
