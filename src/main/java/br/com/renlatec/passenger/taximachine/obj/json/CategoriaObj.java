package br.com.renlatec.passenger.taximachine.obj.json;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Categoria de veiculo da bandeira. "estimativas" guarda as estimativas por tipo de pagamento (lido
 * com HashMapJsonAdapter).
 */
public class CategoriaObj implements Serializable {

    private String id;
    private Boolean padrao;
    /**
     * Keyed by payment type id. There is no getter here.
     */
    private HashMap<String, EstimativaPagamentoObj[]> estimativas;

    public String getId() {
        return id;
    }

    /**
     * A missing padrao reads as false, so a reply without it marks no category as default.
     */
    public boolean isPadrao() {
        return Boolean.TRUE.equals(padrao);
    }

    public static class EstimativaPagamentoObj implements Serializable {
    }
}
