package br.com.renlatec.passenger.taximachine.passageiro;

import br.com.renlatec.passenger.taximachine.BaseFragmentActivity;

/**
 * Histórico de corridas (aberta pelas configurações); por ora só a tela.
 */
public class MinhasCorridasActivity extends BaseFragmentActivity {
}
