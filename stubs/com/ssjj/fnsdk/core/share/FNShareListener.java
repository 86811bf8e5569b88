package com.ssjj.fnsdk.core.share;

/** Stand-in for the share module's result callback. */
public interface FNShareListener {
	void onSucceed(FNShareItem item);

	void onFail(FNShareItem item, String errMsg);

	void onCancel(FNShareItem item);
}
