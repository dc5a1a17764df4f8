/*
 * Subtype of IMessageReceiver with no extra methods; implementers supply notificationCallback
 * alone.
 */
package br.com.renlatec.passenger.taximachine.obj.GCM;

public interface IInstanceIdReceiver extends IMessageReceiver {
}
