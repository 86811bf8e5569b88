package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for XG push: no push server is reached. Registering, with or without an account, gives
 * this device a token; unregistering takes it back. Tags are only noted.
 */
public class XGPushManager {
	static String token;

	public static void registerPush(Context context) {
		registerPush(context, null);
	}

	/**
	 * Unlike XG push, which binds the account to the device's token, this stub only logs the
	 * account.
	 */
	public static void registerPush(Context context, String account) {
		if (token == null) token = UUID.randomUUID().toString().replace("-", "");
		Log.i("XGPushManager", "registered " + account + " token " + token);
	}

	public static void unregisterPush(Context context) {
		token = null;
	}

	public static void setTag(Context context, String tagName) {
		Log.i("XGPushManager", "setTag " + tagName);
	}

	public static void deleteTag(Context context, String tagName) {
		Log.i("XGPushManager", "deleteTag " + tagName);
	}
}
