/*
 * Routes chat calls through SDKProxy_fn.invoke, so their answers reach Unity like any other SDK
 * call.
 */
package com.galvifen.sy4399;

import android.content.Context;

import com.ssjj.fnsdk.core.SsjjFNParams;

/**
 * The chat module. Chat calls go to the platform SDK under their own name, with their values as
 * params p1, p2, ..., and the SDK's answer reaches Unity on callback_SDK.
 */
public class SdkChat extends Sdk {
	public static final String CHAT_SDK_FLAG = "initChatSdk";

	public SdkChat(Context context) {
		super(context);
		TAG = "SdkChat";
	}

	public void initChatSdk(String appId, String appKey) {
		sdkCall(new String[] { CHAT_SDK_FLAG, appId, appKey });
	}

	/**
	 * data[0] is the call name and each later element becomes p1, p2, ... by position, so
	 * {"initChatSdk", "id", "key"} sends p1=id and p2=key. An empty array throws
	 * ArrayIndexOutOfBoundsException at data[0].
	 */
	public void sdkCall(String[] data) {
		log("sdkCall " + data[0]);
		SsjjFNParams params = new SsjjFNParams();
		for (int i = 1; i < data.length; i++) {
			params.add("p" + i, data[i]);
		}
		SDKProxy_fn.invoke(data[0], params);
	}
}
