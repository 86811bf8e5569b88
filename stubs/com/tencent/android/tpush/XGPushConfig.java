package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for XG push's settings: the token once registered, null before. */
public class XGPushConfig {
	public static String getToken(Context context) {
		return XGPushManager.token;
	}
}
