package br.com.renlatec.passenger.taximachine.obj.GCM;

public interface IMessageReceiver {
    /**
     * PUSH da mensagem recebida.
     */
    public boolean notificationCallback(Object result);
}
