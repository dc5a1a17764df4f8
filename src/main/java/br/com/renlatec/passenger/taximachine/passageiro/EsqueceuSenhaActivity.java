package br.com.renlatec.passenger.taximachine.passageiro;

import br.com.renlatec.passenger.taximachine.BaseFragmentActivity;

/**
 * Recuperação e definição de senha (aberta pelo login); por ora só a tela.
 */
public class EsqueceuSenhaActivity extends BaseFragmentActivity {
}
