package com.ssjj.fnsdk.core.share;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the platform SDK's share module: no share target is reached. Its dialog opens when
 * there are targets, the user picks the first one, and the share succeeds; with no targets the
 * dialog fails to open.
 */
public class FNShare {
	private static final FNShare instance = new FNShare();

	public static FNShare getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		Log.i("FNShare", "init");
	}

	public void release(Activity activity) {
		Log.i("FNShare", "release");
	}

	public List<String> getSurportList() {
		return Arrays.asList("wechat", "qq");
	}

	public void share(Activity activity, List<String> shareToList, FNShareItem item,
			FNShareDialogListener dialogListener, FNShareListener listener) {
		if (shareToList == null || shareToList.isEmpty()) {
			dialogListener.onShowFail(item, "no share target");
			return;
		}
		dialogListener.onShowSucc(item);
		dialogListener.onClickShareTo(shareToList.get(0), item);
		Log.i("FNShare", "share " + Arrays.toString(item.values) + " to " + shareToList.get(0));
		listener.onSucceed(item);
	}
}
