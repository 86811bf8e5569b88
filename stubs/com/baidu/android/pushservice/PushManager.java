package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/** Stand-in for Baidu push: no push server is reached; startWork only notes the start. */
public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "startWork " + loginType + " " + apiKey);
	}
}
