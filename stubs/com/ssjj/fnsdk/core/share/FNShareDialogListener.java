package com.ssjj.fnsdk.core.share;

/** Stand-in for the share module's target dialog callback. */
public interface FNShareDialogListener {
	void onClickShareTo(String shareTo, FNShareItem item);

	void onCancel(FNShareItem item);

	void onShowFail(FNShareItem item, String msg);

	void onShowSucc(FNShareItem item);
}
