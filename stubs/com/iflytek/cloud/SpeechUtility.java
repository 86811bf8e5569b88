package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

/** Stand-in for iFlytek's start-up: no cloud is reached; the parameters are only noted. */
public class SpeechUtility {
	public static SpeechUtility createUtility(Context context, String params) {
		Log.i("SpeechUtility", params);
		return new SpeechUtility();
	}
}
