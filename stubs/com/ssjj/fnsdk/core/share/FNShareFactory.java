package com.ssjj.fnsdk.core.share;

/** Stand-in for the share module's item factory. */
public class FNShareFactory {
	public static FNShareItem createLink(String title, String desc, String link, String thumbPath) {
		return new FNShareItem("link", title, desc, link, thumbPath);
	}

	public static FNShareItem createImage(String path) {
		return new FNShareItem("image", path);
	}
}
