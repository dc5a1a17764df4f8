package br.com.renlatec.passenger.taximachine.passageiro;

import br.com.renlatec.passenger.taximachine.BaseFragmentActivity;

/**
 * Corridas agendadas (aberta pelas configurações); por ora só a tela.
 */
public class ListaCorridasAgendadasActivity extends BaseFragmentActivity {
}
