package com.ssjj.fnsdk.core;

import android.app.Activity;

/** Stand-in for the platform SDK's special functions: the same stand-in as SsjjFNSDK answers. */
public class SsjjFNSpecial {
	private static final SsjjFNSpecial instance = new SsjjFNSpecial();

	public static SsjjFNSpecial getInstance() {
		return instance;
	}

	public boolean isSurportApi(String api) {
		return SsjjFNSDK.getInstance().isSurportFunc(api);
	}

	public boolean invoke(Activity activity, String func, SsjjFNParams params, SsjjFNListener listener) {
		return SsjjFNSDK.getInstance().invoke(activity, func, params, listener);
	}
}
