/*
 * Wraps the FNShare library for a Unity game and reports share outcomes back to Unity. The
 * constructor initialises the library, share and shareImage build a link or image item and open
 * the library's share dialog, and exit releases the library. Each of these posts its work to
 * UnityPlayer.currentActivity's UI thread, so they return before the work is done and run in the
 * order they were posted. shareListener forwards success, failure and cancel to fixed Unity
 * callbacks. shareDialogListener only logs, except for the chosen target, which it forwards.
 */
package com.galvifen.sy4399;

import android.content.Context;

import com.ssjj.fnsdk.core.share.FNShare;
import com.ssjj.fnsdk.core.share.FNShareDialogListener;
import com.ssjj.fnsdk.core.share.FNShareFactory;
import com.ssjj.fnsdk.core.share.FNShareItem;
import com.ssjj.fnsdk.core.share.FNShareListener;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import tools.SdkLogger;

public class SdkShare extends Sdk{
	public SdkShare(Context context) {
		super(context);
        
		// TAG is assigned only after super(context) returns, so anything the parent constructor
		// logs runs before this value is in place.
		TAG = "SdkShare";
		log("SdkShare start");
		initShare();
		log("SdkShare END");
	}

	public void initShare(){
		// On the UI thread, runOnUiThread calls init right away; from any other thread init is
		// queued, and share calls made afterwards queue up behind it.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FNShare.getInstance().init(UnityPlayer.currentActivity);
			}
		});
	}
	
	/**
	 * The parameters are final so the anonymous Runnable can capture them.
	 */
	public void share(final String title, final String desc, final String link, final String thumbPath, final String shareList){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			public void run() {
				FNShareItem item = FNShareFactory.createLink(title, desc, link, thumbPath);
				// The dialog offers whatever targets getSurportList reports when the Runnable
				// runs.
				List<String> shareToList = FNShare.getInstance().getSurportList();
				FNShare.getInstance().share(UnityPlayer.currentActivity, shareToList, item, shareDialogListener, shareListener);
			}});
	}
	
	public void shareImage(final String path, final String shareList){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			public void run() {
				FNShareItem item = FNShareFactory.createImage(path);
				List<String> shareToList = FNShare.getInstance().getSurportList();
				FNShare.getInstance().share(UnityPlayer.currentActivity, shareToList, item, shareDialogListener, shareListener);
			}});
	}
	
	public void exit(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			public void run() {
				// Queued like the other calls, so a share already posted still runs before this
				// release.
				FNShare.getInstance().release(UnityPlayer.currentActivity);
			}});
	}
	
	/**
	 * Field initialisers run after super(context) but before the constructor body, so both
	 * listeners exist before initShare or any share call can use them.
	 */
	FNShareListener shareListener = new FNShareListener() {
		
		@Override
		public void onSucceed(FNShareItem item) {
			SdkLogger.log("SdkShare \u5206\u4eab\u6210\u529f");
			UnityUtils.call("callback_shareSuccess","");
		}
		
		@Override
		public void onFail(FNShareItem item, String errMsg) {
			SdkLogger.log("SdkShare \u5206\u4eab\u5931\u8d25");
			// Success and cancel send an empty payload, while failure passes the library's error
			// text as the payload.
			UnityUtils.call("callback_shareFail",errMsg);
		}
		
		@Override
		public void onCancel(FNShareItem item) {
			SdkLogger.log("SdkShare \u5206\u4eab\u53d6\u6d88");
			UnityUtils.call("callback_shareCancel","");
		}
	};
	
	FNShareDialogListener shareDialogListener = new FNShareDialogListener() {

		@Override
		public void onClickShareTo(String shareTo, FNShareItem item) {
			SdkLogger.log("\u70b9\u51fb\u5206\u4eab\u5230 shareTo:" + shareTo + ",shareType:" + item.shareType);
			// The fields are joined with "&", so target t and type k reach Unity as
			// "onClickShareTo&t&k".
			UnityUtils.call("callback_SDK", "onClickShareTo&" + shareTo + "&" + item.shareType);
		}

		@Override
		public void onCancel(FNShareItem item) {
			// This and the two dialog callbacks below only log, so the game gets no callback when
			// the dialog is dismissed or fails to open.
			SdkLogger.log("\u5728\u5206\u4eab\u5bf9\u8bdd\u6846\u754c\u9762\uff0c\u6ca1\u9009\u62e9\u4efb\u4f55\u5206\u4eab\u65b9\u5f0f\uff0c\u6309\u8fd4\u56de\u952e\u53d6\u6d88");
		}

		@Override
		public void onShowFail(FNShareItem item, String msg) {
			SdkLogger.log("\u6253\u5f00\u5217\u8868\u5bf9\u8bdd\u6846\u5931\u8d25\u3002\u4f20\u5165shareToList\u4e3a\u7a7a\u5219\u4f1a\u6253\u5f00\u5bf9\u8bdd\u6846\u5931\u8d25");
		}

		@Override
		public void onShowSucc(FNShareItem item) {
			SdkLogger.log("\u6253\u5f00\u5217\u8868\u5bf9\u8bdd\u6846\u6210\u529f");
		}
	};
	
}
