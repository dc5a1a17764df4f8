/*
 * Callback contract receiving a boxed Boolean connectivity flag, which may therefore be null.
 */
package br.com.renlatec.passenger.taximachine.obj.GCM;

public interface INetworkStatusChangeReceiver {
    void networkStatusChangeCallback(Boolean isConnected);
}
