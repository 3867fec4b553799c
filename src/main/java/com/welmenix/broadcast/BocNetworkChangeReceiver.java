/*
 * Turns each connectivity broadcast into one networkChange call for subclasses to implement. It
 * reads the active network from ConnectivityManager at that moment rather than from the intent's
 * extras.
 */
package com.welmenix.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports each connectivity broadcast, the sticky one delivered on registration included.
 */
public abstract class BocNetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean available = info != null && info.isConnected();
		// With no active network, or one that is not connected, the type is -1; otherwise it is a
		// ConnectivityManager TYPE_ value such as TYPE_WIFI.
		networkChange(available, available ? info.getType() : -1);
	}

	public abstract void networkChange(boolean isAvailable, int networkType);
}
