package br.com.renlatec.passenger.taximachine.obj.json;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Categoria de veiculo da bandeira. "estimativas" guarda, por tipo de pagamento, as estimativas de
 * valor e desconto (lido com HashMapJsonAdapter).
 */
public class CategoriaObj implements Serializable {

    private String id;
    private String nome;
    private Boolean padrao;
    private HashMap<String, EstimativaPagamentoObj[]> estimativas;

    public String getId() {
        return id;
    }

    public boolean isPadrao() {
        return Boolean.TRUE.equals(padrao);
    }

    public static class EstimativaPagamentoObj implements Serializable {
        private String valor;
        private Float perc_desconto;
    }
}
