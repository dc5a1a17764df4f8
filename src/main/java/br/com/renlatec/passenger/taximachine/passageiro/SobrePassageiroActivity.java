package br.com.renlatec.passenger.taximachine.passageiro;

import br.com.renlatec.passenger.taximachine.BaseFragmentActivity;

/**
 * Sobre o aplicativo (aberta pelas configurações); por ora só a tela.
 */
public class SobrePassageiroActivity extends BaseFragmentActivity {
}
