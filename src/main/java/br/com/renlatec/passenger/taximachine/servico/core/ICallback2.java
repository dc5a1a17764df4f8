package br.com.renlatec.passenger.taximachine.servico.core;

import java.io.Serializable;

/**
 * Como ICallback, e indica se a chamada falhou por falta de conexão.
 */
public interface ICallback2 extends BaseCallback {
    /**
     * falhaConexao separates a call that got no response from a server error.
     */
    void callback(String msgErro, Serializable resposta, boolean falhaConexao);
}
