package br.com.renlatec.passenger.taximachine.passageiro;

import br.com.renlatec.passenger.taximachine.BaseFragmentActivity;

/**
 * Cadastro de passageiro (aberto pelo login); por ora só a tela.
 */
public class CadastroActivity extends BaseFragmentActivity {
}
