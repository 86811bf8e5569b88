package com.ssjj.fnsdk.core.share;

/** Stand-in for the share module's item: what is shared and its type, "link" or "image". */
public class FNShareItem {
	public final String shareType;
	public final String[] values;

	FNShareItem(String shareType, String... values) {
		this.shareType = shareType;
		this.values = values;
	}
}
