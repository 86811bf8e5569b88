package com.ssjj.fnsdk.core;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the platform SDK (sign-in and billing): no platform server is reached. invoke
 * answers every function through its listener, when there is one, with code 0 and the values it
 * was given; login and switchUser sign in a stand-in account, logout signs it out, and pay always
 * answers unpaid (code 1). The support queries answer from surported, which starts empty; the ids
 * are fixed stand-in values.
 */
public class SsjjFNSDK {
	private static final SsjjFNSDK instance = new SsjjFNSDK();
	public final Set<String> surported = new HashSet<String>();
	private String user;

	public static SsjjFNSDK getInstance() {
		return instance;
	}

	public boolean isSurportFunc(String func) {
		return surported.contains(func);
	}

	public boolean invoke(Activity activity, String func, SsjjFNParams params, SsjjFNListener listener) {
		Log.i("SsjjFNSDK", func + " " + params);
		int code = 0;
		String msg = String.valueOf(params);
		if (func.equals("login") || func.equals("switchUser")) {
			user = "stand-in user";
			msg = user;
		} else if (func.equals("logout")) {
			msg = user + " signed out";
			user = null;
		} else if (func.equals("pay")) {
			code = 1;
			msg = "unpaid " + params;
		}
		if (listener != null) listener.onCallback(code, msg, params);
		return code == 0;
	}

	public String getPlatformId() {
		return "1";
	}

	public String getPlatformTag() {
		return "standin";
	}

	public String getRawFNPid() {
		return "1";
	}

	public String getRawFNPTag() {
		return "standin";
	}

	public String getSyChannel() {
		return "1";
	}

	public String getFNGid() {
		return "1";
	}
}
