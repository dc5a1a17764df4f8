package br.com.renlatec.passenger.taximachine.passageiro;

import br.com.renlatec.passenger.taximachine.BaseFragmentActivity;

/**
 * Taxistas favoritos (aberta pelas configurações); por ora só a tela.
 */
public class MeusTaxistasFavoritosActivity extends BaseFragmentActivity {
}
