package br.com.renlatec.passenger.taximachine;

/**
 * Extrato da carteira de créditos (aberta pelas configurações); por ora só a tela.
 */
public class ExtratoCreditosActivity extends BaseFragmentActivity {
}
