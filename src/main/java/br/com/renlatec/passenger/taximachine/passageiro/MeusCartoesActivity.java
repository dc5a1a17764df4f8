package br.com.renlatec.passenger.taximachine.passageiro;

import br.com.renlatec.passenger.taximachine.BaseFragmentActivity;

/**
 * Cartões do passageiro (aberta pelas configurações); por ora só a tela.
 */
public class MeusCartoesActivity extends BaseFragmentActivity {
}
