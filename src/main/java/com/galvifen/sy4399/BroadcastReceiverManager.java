/*
 * Keeps at most one connectivity receiver, created and registered on request and torn down on
 * request. The receiver and the context it was registered on are shared static state, set together
 * and cleared together. Unregistering always uses the context that registered the receiver, not
 * the activity passed in.
 */
package com.galvifen.sy4399;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Receivers registered at Unity's request. Each is registered once, and only what is registered
 * is unregistered.
 */
public class BroadcastReceiverManager {
	private static BroadcastReceiver networkChangedReceiver;
	private static Context networkChangedContext;

	/**
	 * On each connectivity change Unity gets getNetworkStatus() under networkStatusChange.
	 */
	public static void RegisterNetworkChangedReceiver(final MainActivity activity) {
		// A second register is a no-op while a receiver is live, so Unity gets one
		// networkStatusChange per change, not one per request.
		if (networkChangedReceiver != null) return;
		networkChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				UnityUtils.call("networkStatusChange", activity.getNetworkStatus());
			}
		};
		networkChangedContext = activity;
		activity.registerReceiver(networkChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static void UnregisterNetworkChangedReceiver(MainActivity activity) {
		if (networkChangedReceiver == null) return;
		networkChangedContext.unregisterReceiver(networkChangedReceiver);
		networkChangedReceiver = null;
		networkChangedContext = null;
	}

	public static void UnregisterAllReceiver(MainActivity activity) {
		UnregisterNetworkChangedReceiver(activity);
	}
}
