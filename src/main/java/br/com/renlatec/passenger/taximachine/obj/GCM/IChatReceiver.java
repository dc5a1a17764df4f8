/*
 * Subtype of IMessageReceiver adding no methods; implementers provide only notificationCallback.
 */
package br.com.renlatec.passenger.taximachine.obj.GCM;

public interface IChatReceiver extends IMessageReceiver{

}
