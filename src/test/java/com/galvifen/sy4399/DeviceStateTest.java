/*
 * Checks what MainActivity reports about the device, mostly by the messages Unity receives. It
 * covers battery, network, operator, brightness, CPU and memory figures, version, rotation setting
 * and the navigation-hiding timer.
 */
package com.galvifen.sy4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

public class DeviceStateTest extends ActivityCase {
	@Test
	public void batteryReportsPercentAndStatus() {
		// The sticky broadcast from Device.start holds level 7 of 8 while charging. The expected
		// percent is therefore 87, from 87.5, and the expected state is 2.
		activity.firstGetBattery();
		assertSent("batteryChange(87)");
		assertSent("batteryStateChange(2)");
		UnityPlayer.sent.clear();
		// A broadcast without extras is expected to report 0 percent and state 1.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		idle();
		assertSent("batteryChange(0)");
		assertSent("batteryStateChange(1)");
	}

	@Test
	public void networkStatusFollowsTheActiveNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setActiveNetworkInfo(mobile);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		// With mobile active and no Wi-Fi network, the expected status is 2.
		assertEquals("2", activity.getNetworkStatus());
		activity.sdkCall("RegisterNetworkChangedReceiver&1");
		// Registering twice must still leave one receiver. After one broadcast, the last two
		// messages are a networkChange and a single networkStatusChange.
		activity.sdkCall("RegisterNetworkChangedReceiver&1");
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals("[Main Camera.networkChange(null), Main Camera.networkStatusChange(2)]",
				UnityPlayer.sent.subList(UnityPlayer.sent.size() - 2, UnityPlayer.sent.size()).toString());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// With no active network, the expected status is 1.
		assertEquals("1", activity.getNetworkStatus());
		activity.sdkCall("RegisterNetworkChangedReceiver&0");
		// The second unregister finds nothing registered and does nothing, so a later broadcast
		// brings only networkChange().
		activity.sdkCall("RegisterNetworkChangedReceiver&0");
		UnityPlayer.sent.clear();
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals("[Main Camera.networkChange()]", UnityPlayer.sent.toString());
		activity.getWifiInfo();
		// After the clear, index 0 is networkChange(), so the Wi-Fi answer is the second message;
		// its text ends in two colon-separated integers.
		assertTrue(UnityPlayer.sent.get(1).matches("Main Camera\\.setWifiInfo\\(.*:-?\\d+:-?\\d+\\)"));
	}

	@Test
	public void telephonyNamesKnownOperatorsOnly() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimOperator("46001");
		// A known operator code maps to a name, while an unknown code and an empty one both give
		// NONE.
		assertEquals("中国联通", activity.getTelephony());
		shadowOf(telephony).setSimOperator("31026");
		assertEquals("NONE", activity.getTelephony());
		shadowOf(telephony).setSimOperator("");
		assertEquals("NONE", activity.getTelephony());
	}

	@Test
	public void brightnessIsTheWindowsOnceSet() {
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 80);
		// Before any window value is set, the system setting 80 is reported. After
		// SetBrightness(100) the window's own value is reported, and it round-trips to 100.
		activity.GetCurrentBrightness();
		activity.SetBrightness(100);
		activity.GetCurrentBrightness();
		assertEquals("[Main Camera.getBrightness(80), Main Camera.getBrightness(100)]",
				UnityPlayer.sent.subList(UnityPlayer.sent.size() - 2, UnityPlayer.sent.size()).toString());
	}

	@Test
	public void deviceInfoIsReturned() {
		for (String value : new String[] { activity.GetMaxCpuFreq(), activity.GetMinCpuFreq(),
				activity.GetCurCpuFreq(), activity.GetCpuName() }) {
			assertFalse(value.isEmpty());
		}
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 1610612736 bytes is 1536 × 1024 × 1024, so the free figure is expected in MiB.
		memory.availMem = 1610612736L;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals("1536", activity.GetFreeMem());
		assertTrue(activity.GetTotalPssMem() > 0);
		assertEquals("1", activity.getVersionCode());
		assertEquals("1.0", activity.getVersionName());
		assertEquals("No", activity.GetRotationSetting());
		Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		assertEquals("Yes", activity.GetRotationSetting());
	}

	@Test
	public void navigationHidesAgainWhileTheTimerRuns() {
		View decor = activity.getWindow().getDecorView();
		int immersion = decor.getSystemUiVisibility();
		// Start must already have put the window in sticky immersive mode.
		assertTrue((immersion & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
		activity.StartNavHideTimer(100);
		decor.setSystemUiVisibility(0);
		// While the timer runs, clearing the flags is undone within the 100 ms period.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(immersion, decor.getSystemUiVisibility());
		activity.EndNavHideTimer();
		decor.setSystemUiVisibility(0);
		// After EndNavHideTimer no restore happens, even across three periods.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(0, decor.getSystemUiVisibility());
	}
}
