/*
 * Holds a shared last-known online flag and at most one listener. Each getInstance call refreshes
 * the flag through ManagerUtil.isDeviceOnline. setConnected passes every value to the registered
 * listener, so the listener hears of each call even when the value is unchanged.
 */
package br.com.renlatec.passenger.taximachine.obj.shared;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.renlatec.passenger.taximachine.util.ManagerUtil;

public class ConnectivityObj {
	private static ConnectivityObj instance = null;

	private Boolean connected;

	private INetworkStatusChangeReceiver client = null;
	
	private ConnectivityObj() {
		super();
	}

	public static ConnectivityObj getInstance(final Context context) {
        return getInstance(context, false);
	}
	
	public static ConnectivityObj getInstance(final Context context, final boolean register) {
        if (instance == null)
        {
        	instance = new ConnectivityObj();
        }

        // Only a Context that implements the interface is registered, and a later registration
        // replaces the earlier listener.
        if(register && context instanceof INetworkStatusChangeReceiver)
		{
			instance.registerListener((INetworkStatusChangeReceiver) context);
		}

		// This runs after registration, so a newly registered listener receives the current state
		// at once.
		instance.setConnected(ManagerUtil.isDeviceOnline(context));
		
		return instance;
	}
	
	public void registerListener(INetworkStatusChangeReceiver client)
	{
		this.client = client;
	}

	public Boolean getConnected() {
		return connected;
	}

	public void setConnected(Boolean connected) {
		this.connected = connected;
		if(this.client != null)
		{
			this.client.networkStatusChangeCallback(this.connected);
		}
	}
}
