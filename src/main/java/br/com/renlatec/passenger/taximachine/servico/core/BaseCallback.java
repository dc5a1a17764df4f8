package br.com.renlatec.passenger.taximachine.servico.core;

/* Interface base dos callbacks dos serviços.
 * Se não tiver outro callback para ser usado, pode usar a interface
 * simplificada ICallback.
 * <p>
 * Os serviços tem de ser do tipo CoreCommJ e implementar
 * o método prepareToReceive para converter a resposta
 * para o objeto específico.
 */
public interface BaseCallback {
}
