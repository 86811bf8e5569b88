/*
 * Implements SDKProxy on top of SsjjFNSDK. Each feature builds an SsjjFNParams of named string
 * values and passes it, with its own name, to the SDK's invoke through invoke. The id getters and
 * the isSurport checks ask the SDK directly and return its answer, while activity events go
 * through forward with no listener. The only local state is the enabled flag; every call passes
 * MainActivity.getInstance() as the activity.
 */
package com.galvifen.sy4399;

import android.content.Intent;

import com.ssjj.fnsdk.core.SsjjFNListener;
import com.ssjj.fnsdk.core.SsjjFNParams;
import com.ssjj.fnsdk.core.SsjjFNSDK;

/**
 * Proxy with the platform SDK behind it. Each call goes to the SDK's generic invoke under its own
 * name, and the SDK's answer reaches Unity on callback_SDK as "<name>&<code>&<msg>". Lifecycle
 * calls are forwarded with no answer.
 */
public class SDKProxy_fn extends SDKProxy {
	/**
	 * Starts true; only SetSDKEnabled writes it and isSDKEnabled reads it back.
	 */
	private boolean enabled = true;

	/**
	 * Pairs the arguments up as key, value, key, value, and the loop runs only while a whole pair
	 * remains. A trailing key with no value is therefore dropped: params("a", "1", "b") adds only
	 * a=1, and params() gives an empty set.
	 */
	private static SsjjFNParams params(String... keysAndValues) {
		SsjjFNParams params = new SsjjFNParams();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			params.add(keysAndValues[i], keysAndValues[i + 1]);
		}
		return params;
	}

	/**
	 * Package-visible so SdkChat can reuse it. The listener keeps func so each answer names the
	 * call it belongs to. The code is written in decimal and the returned data params are dropped,
	 * so an initSDK answer with code 0 and msg {} reaches Unity as initSDK&0&{}.
	 */
	static void invoke(final String func, SsjjFNParams params) {
		SsjjFNSDK.getInstance().invoke(MainActivity.getInstance(), func, params, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				UnityUtils.call("callback_SDK", func + "&" + code + "&" + msg);
			}
		});
	}

	/**
	 * With a null listener, any reply the SDK gives never reaches Unity.
	 */
	private static void forward(String func, SsjjFNParams params) {
		SsjjFNSDK.getInstance().invoke(MainActivity.getInstance(), func, params, null);
	}

	@Override
	public void SetSDKEnabled(boolean enable) {
		enabled = enable;
	}

	@Override
	public boolean isSDKEnabled() {
		return enabled;
	}

	@Override
	public void initSDK() {
		invoke("initSDK", params());
	}

	@Override
	public String getPlatformId() {
		return SsjjFNSDK.getInstance().getPlatformId();
	}

	@Override
	public String getPlatformTag() {
		return SsjjFNSDK.getInstance().getPlatformTag();
	}

	@Override
	public String getRawFNPid() {
		return SsjjFNSDK.getInstance().getRawFNPid();
	}

	@Override
	public String getRawFNPTag() {
		return SsjjFNSDK.getInstance().getRawFNPTag();
	}

	@Override
	public String getSyChannel() {
		return SsjjFNSDK.getInstance().getSyChannel();
	}

	@Override
	public String getFNGid() {
		return SsjjFNSDK.getInstance().getFNGid();
	}

	@Override
	public void checkAppVersion() {
		invoke("checkAppVersion", params());
	}

	@Override
	public void login() {
		invoke("login", params());
	}

	@Override
	public void switchUser() {
		invoke("switchUser", params());
	}

	@Override
	public void logout() {
		invoke("logout", params());
	}

	@Override
	public void log(String type, String suid, String roleid, String roleName,
			String roleLevel, String serverid, String serverName) {
		invoke("log", params("type", type, "suid", suid, "roleid", roleid, "roleName", roleName,
				"roleLevel", roleLevel, "serverid", serverid, "serverName", serverName));
	}

	@Override
	public void pay(String money, String coinName, String rate,
			String productId, String productName, String productCount, String suid,
			String serverId, String roleId, String roleName, String roleLevel,
			String callbackInfo) {
		invoke("pay", params("money", money, "coinName", coinName, "rate", rate, "productId", productId,
				"productName", productName, "productCount", productCount, "suid", suid, "serverId", serverId,
				"roleId", roleId, "roleName", roleName, "roleLevel", roleLevel, "callbackInfo", callbackInfo));
	}

	@Override
	public void showAssistant() {
		invoke("showAssistant", params());
	}

	@Override
	public void closeAssistant() {
		invoke("closeAssistant", params());
	}

	@Override
	public void tlog(int event_id, String json_params) {
		// The event id travels as its decimal text, so 7 becomes "7"; json_params goes through as
		// given.
		invoke("tlog", params("event_id", String.valueOf(event_id), "json_params", json_params));
	}

	@Override
	public void exit() {
		invoke("exit", params());
		// The SDK's exit is requested first, and SDKProxy's own exit runs right after without
		// waiting for the SDK's answer.
		super.exit();
	}

	@Override
	public void showExitDialog() {
		invoke("showExitDialog", params());
	}

	@Override
	public void uploadImage(String path) {
		invoke("uploadImage", params("path", path));
	}

	@Override
	public void getShareInfo(String uid, String roleid, String rolename,
			String rolelevel, String serverid, String servername, String shareid) {
		invoke("getShareInfo", params("uid", uid, "roleid", roleid, "rolename", rolename,
				"rolelevel", rolelevel, "serverid", serverid, "servername", servername, "shareid", shareid));
	}

	@Override
	public void pcmToMp3(String pcmpath, String mp3path) {
		invoke("pcmToMp3", params("pcmpath", pcmpath, "mp3path", mp3path));
	}

	@Override
	public void uploadVoice(String roleid, String serverid, String path) {
		invoke("uploadVoice", params("roleid", roleid, "serverid", serverid, "path", path));
	}

	@Override
	public void downloadVoice(String url, String roleid, String path) {
		invoke("downloadVoice", params("url", url, "roleid", roleid, "path", path));
	}

	@Override
	public void setOauthData(String jsonData) {
		invoke("setOauthData", params("jsonData", jsonData));
	}

	@Override
	public void checkPhoneBinding() {
		invoke("checkPhoneBinding", params());
	}

	@Override
	public void registerLocationListener(String type, String interval, String level, String cache) {
		invoke("registerLocationListener", params("type", type, "interval", interval, "level", level, "cache", cache));
	}

	@Override
	public void handshankListener() {
		invoke("handshankListener", params());
	}

	@Override
	public void handshankShowButton() {
		invoke("handshankShowButton", params());
	}

	@Override
	public void handshankHideButton() {
		invoke("handshankHideButton", params());
	}

	@Override
	public boolean isSurportChuShouTv() {
		// Asks whether the SDK supports openChuShouTv without calling it; openChuShouTv below
		// makes the call itself.
		return SsjjFNSDK.getInstance().isSurportFunc("openChuShouTv");
	}

	@Override
	public void openChuShouTv() {
		invoke("openChuShouTv", params());
	}

	@Override
	public boolean isSurportPopPage() {
		return SsjjFNSDK.getInstance().isSurportFunc("openPopPage");
	}

	@Override
	public void openPopPage() {
		invoke("openPopPage", params());
	}

	@Override
	public void openJingmoAccount() {
		invoke("openJingmoAccount", params());
	}

	@Override
	public void checkShareImageTemplate(String shareid, String roleid, String rolename,
			String rolelevel, String serverid, String servername) {
		invoke("checkShareImageTemplate", params("shareid", shareid, "roleid", roleid, "rolename", rolename,
				"rolelevel", rolelevel, "serverid", serverid, "servername", servername));
	}

	@Override
	public void createShareImage(String[] keys, String[] paths) {
		// Both arrays are flattened to comma-joined text, so keys {"a", "b"} become "a,b", matched
		// by position with paths. A null array makes String.join throw NullPointerException.
		invoke("createShareImage", params("keys", String.join(",", keys), "paths", String.join(",", paths)));
	}

	@Override
	public void isSurportRecharge() {
		invoke("isSurportRecharge", params());
	}

	@Override
	public void onNewIntent(Intent intent) {
		SsjjFNParams params = params();
		// The Intent is attached as an object with addObj rather than as a string value.
		params.addObj("intent", intent);
		forward("onNewIntent", params);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The codes go as decimal text, so requestCode 1 is sent as "1", and the result Intent
		// rides along as an object under data.
		SsjjFNParams params = params("requestCode", String.valueOf(requestCode), "resultCode", String.valueOf(resultCode));
		params.addObj("data", data);
		forward("onActivityResult", params);
	}

	@Override
	public void onStart() {
		forward("onStart", params());
	}

	@Override
	public void onRestart() {
		forward("onRestart", params());
	}

	@Override
	public void onResume() {
		forward("onResume", params());
	}

	@Override
	public void onPause() {
		forward("onPause", params());
	}

	@Override
	public void onStop() {
		forward("onStop", params());
	}

	@Override
	public void onDestroy() {
		forward("onDestroy", params());
	}
}
