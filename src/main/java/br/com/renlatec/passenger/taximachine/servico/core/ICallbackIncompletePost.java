package br.com.renlatec.passenger.taximachine.servico.core;

/**
 * Callback de quem prefere ser avisado de uma falha de conexão em vez de repetir o envio.
 */
public interface ICallbackIncompletePost extends BaseCallback {
    /**
     * t is the connection failure; the caller decides whether to send again.
     */
    void onIncompletePost(Throwable t);
}
