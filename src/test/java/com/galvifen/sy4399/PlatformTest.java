/*
 * Tests that MainActivity's account, billing, logging, sharing, voice, chat, gamepad and push
 * calls pass through SsjjFNSDK and come back to Unity as callback_SDK(function&code&message).
 * SsjjFNSDK's invoke answers code 0 with the params map itself as the message, and pay answers 1
 * with "unpaid " before the map. Since SsjjFNParams is a LinkedHashMap, each expected "{key=value,
 * ...}" string also fixes the order in which the activity adds its parameters. SsjjFNSDK is one
 * static instance, so an entry added to its surported set stays for later tests in the same run
 * until cleared.
 */
package com.galvifen.sy4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ssjj.fnsdk.core.SsjjFNSDK;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

public class PlatformTest extends ActivityCase {
	@Test
	public void accountCallsAnswerOnCallbackSdk() {
		activity.login();
		activity.switchUser();
		activity.logout();
		// login and switchUser answer with the signed-in name and logout with that name plus "
		// signed out"; a logout with no earlier login would answer "null signed out".
		assertSent("callback_SDK(login&0&stand-in user)");
		assertSent("callback_SDK(switchUser&0&stand-in user)");
		assertSent("callback_SDK(logout&0&stand-in user signed out)");
		assertEquals("1", activity.getPlatformId());
		activity.SetSDKEnabled(false);
		assertFalse(activity.isSDKEnabled());
	}

	@Test
	public void payAnswersUnpaidWithTheValuesPassed() {
		activity.pay("6", "gold", "10", "p1", "pack", "1", "u1", "s1", "r1", "role", "9", "cb");
		// The twelve arguments appear under their names in the order passed.
		assertSent("callback_SDK(pay&1&unpaid {money=6, coinName=gold, rate=10, productId=p1, productName=pack, "
				+ "productCount=1, suid=u1, serverId=s1, roleId=r1, roleName=role, roleLevel=9, callbackInfo=cb})");
	}

	@Test
	public void sdkLogIsWrittenOnlyWhileDebugIsOn() throws Exception {
		File file = File.createTempFile("sdk", ".log");
		// Text set before initSdkLog is absent afterwards from both the file and getSdkLog, and
		// login then adds its two lines one after the other.
		activity.setSdkLog("before");
		activity.initSdkLog(file.getPath(), true);
		activity.login();
		String log = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(log, log.contains("登录游戏\n登录游戏完成"));
		assertFalse(log.contains("before"));
		// getSdkLog returns exactly what the file holds.
		assertEquals(log, activity.getSdkLog());
		activity.log("enter", "u1", "r1", "role", "9", "s1", "server");
		assertSent("callback_SDK(log&0&{type=enter, suid=u1, roleid=r1, roleName=role, roleLevel=9, serverid=s1, serverName=server})");
		activity.tlog(3, "{}");
		assertSent("callback_SDK(tlog&0&{event_id=3, json_params={}})");
	}

	@Test
	public void platformPagesReachTheSdk() {
		activity.showAssistant();
		activity.getShareInfo("u1", "r1", "role", "9", "s1", "server", "share1");
		activity.sdkCall("registerLocationListener&gps&10&1&0");
		activity.sdkCall("createShareImage&a,b&x,y");
		activity.showUserCenter();
		assertSent("callback_SDK(showAssistant&0&{})");
		assertSent("callback_SDK(getShareInfo&0&{uid=u1, roleid=r1, rolename=role, rolelevel=9, serverid=s1, servername=server, shareid=share1})");
		assertSent("callback_SDK(registerLocationListener&0&{type=gps, interval=10, level=1, cache=0})");
		assertSent("callback_SDK(createShareImage&0&{keys=a,b, paths=x,y})");
		// Every invoke is logged under the tag SsjjFNSDK as the function name and its params, so
		// this finds the 4399AssiSupportFunc call among all invokes made so far.
		assertTrue(ShadowLog.getLogsForTag("SsjjFNSDK").toString().contains("4399AssiSupportFunc {4399_api_assi_funcs=3001}"));
		assertFalse(activity.isSurportChuShouTv());
		// isSurportChuShouTv answers from the surported set, which starts empty; openChuShouTv
		// stays in it for the rest of the run.
		SsjjFNSDK.getInstance().surported.add("openChuShouTv");
		assertTrue(activity.isSurportChuShouTv());
	}

	@Test
	public void voiceGoesThroughThePlatform() {
		activity.uploadVoice("r1", "s1", "/sdcard/v.amr");
		activity.downloadVoice("code1", "s1", "/sdcard/d.amr");
		assertSent("callback_SDK(uploadVoice&0&{roleid=r1, serverid=s1, path=/sdcard/v.amr})");
		assertSent("callback_SDK(downloadVoice&0&{url=code1, roleid=s1, path=/sdcard/d.amr})");
	}

	@Test
	public void shareEndsInTheFirstTargetAndSuccess() {
		activity.share("title", "desc", "http://example.com", "/thumb.png", "");
		idle();
		// The share answer is checked only after the main looper has run; a link share reports
		// wechat and link, and an image share reports wechat and image even though qq was passed.
		assertSent("callback_SDK(onClickShareTo&wechat&link)");
		activity.sdkCall("shareImage&/img.png&qq");
		idle();
		assertSent("callback_SDK(onClickShareTo&wechat&image)");
		assertSent("callback_shareSuccess()");
	}

	@Test
	public void chatStartsThroughTheSdk() {
		activity.sdkCall("initChatSdk&app1&key1");
		assertSent("callback_SDK(initChatSdk&0&{p1=app1, p2=key1})");
	}

	@Test
	public void gamepadEventsGoToTheSdkOnlyWhereItSupportsThem() {
		// With neither handshank function supported, generic motion events are not consumed.
		assertFalse(activity.isSurportHandshank());
		MotionEvent motion = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0);
		assertFalse(activity.dispatchGenericMotionEvent(motion));
		SsjjFNSDK.getInstance().surported.add("handshank_dispatchKeyEvent");
		SsjjFNSDK.getInstance().surported.add("handshank_dispatchGenericMotionEvent");
		// Once both are supported the SDK takes motion and key events, so a back-key release
		// returns true and leaves the activity running.
		assertTrue(activity.dispatchGenericMotionEvent(motion));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
		// Clearing restores the empty set for other tests and lets a back press and release finish
		// the activity.
		SsjjFNSDK.getInstance().surported.clear();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pushTokenLastsFromRegisterToUnregister() {
		// PushManager logs one line per startWork, so exactly one call was made while the activity
		// started.
		assertTrue(ShadowLog.getLogsForTag("PushManager").size() == 1);
		activity.XGRegisterPush("player1");
		String token = activity.XGGetToken();
		assertTrue(token.length() > 0);
		// Registering again without an account keeps the same token, which matches what
		// XGPushConfig holds; unregistering then clears it to null.
		activity.XGRegisterPush();
		assertEquals(token, XGPushConfig.getToken(activity));
		activity.XGUnregisterPush();
		assertEquals(null, activity.XGGetToken());
	}
}
