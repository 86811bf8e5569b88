/*
 * Base for the SDK modules. It keeps the context a module was built with and sends the module's
 * log lines to SdkLogger, each prefixed with TAG and a colon.
 */
package com.galvifen.sy4399;

import android.content.Context;

import tools.SdkLogger;

/**
 * Base of the SDK modules. Subclasses reassign TAG, under which log() writes.
 */
public class Sdk {
	protected Context mContext;
	protected String TAG = "Sdk";

	public Sdk(Context context) {
		mContext = context;
	}

	public void log(String msg) {
		SdkLogger.log(TAG + ": " + msg);
	}
}
