package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Stand-in for GCloud voice: no voice server is reached; init only notes the start. */
public class GCloudVoiceEngine {
	private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();

	public static GCloudVoiceEngine getInstance() {
		return instance;
	}

	public int init(Context context, Activity activity) {
		Log.i("GCloudVoiceEngine", "init");
		// Always 0, success, yet nothing starts.
		return 0;
	}
}
