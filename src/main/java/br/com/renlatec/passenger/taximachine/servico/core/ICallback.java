package br.com.renlatec.passenger.taximachine.servico.core;

import java.io.Serializable;

/**
 * Callback simplificado dos serviços: mensagem de erro (ou null) e a resposta convertida.
 */
public interface ICallback extends BaseCallback {
    /**
     * msgErro is null on success. resposta may be null, so callers check it first.
     */
    void callback(String msgErro, Serializable resposta);
}
