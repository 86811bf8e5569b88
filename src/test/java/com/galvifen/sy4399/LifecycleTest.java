/*
 * Checks the app's start, stop and exit paths. It covers SDK initialisation and lifecycle
 * forwarding, observers and receivers being dropped on destroy, the restart alarm, exit through
 * the SDK, the back-key dialog and crash reporting.
 */
package com.galvifen.sy4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

import tools.SdkLogger;

public class LifecycleTest extends ActivityCase {
	@Test
	public void startInitialisesTheSdkAndLifecycleReachesIt() {
		// The activity was already set up before the test body runs, so startup's SDK answer and
		// its UpdateBGSize request are already recorded.
		assertSent("callback_SDK(initSDK&0&{})");
		assertSent("UpdateBGSize()");
		assertEquals(1, ShadowLog.getLogsForTag("GCloudVoiceEngine").size());
		// Notifying the rotation setting's uri drives the activity's observer, which answers with
		// the current setting.
		activity.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), null);
		idle();
		assertSent("RotateSetChangeCallBack(No)");
		activity.sdkCall("RegisterNetworkChangedReceiver&1");
		controller.pause().stop();
		UnityPlayer.sent.clear();
		// Sent after stop, and destroy follows before the looper runs. The assertions below expect
		// neither the rotation answer nor a network status once destroyed.
		activity.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), null);
		controller.destroy();
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertFalse(UnityPlayer.sent.toString(), UnityPlayer.sent.contains("Main Camera.RotateSetChangeCallBack(No)"));
		assertFalse(UnityPlayer.sent.toString().contains("networkStatusChange"));
		// onDestroy reached the SDK with empty params, logged as {}.
		assertTrue(ShadowLog.getLogsForTag("SsjjFNSDK").toString().contains("onDestroy {}"));
	}

	@Test
	public void restartSetsTheAlarmThenExits() {
		final int[] exitStatus = { -1 };
		// checkExit records the status and throws, so System.exit inside restartGame cannot end
		// the test JVM. checkPermission allows everything, so the manager can be removed again.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			activity.restartGame(1000);
		} finally {
			// Removed in finally so later tests run without it, even if restartGame throws.
			System.setSecurityManager(null);
		}
		assertEquals(0, exitStatus[0]);
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// The relaunch alarm uses wall-clock time, and its saved intent targets MainActivity.
		assertEquals(AlarmManager.RTC, alarm.getType());
		Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
	}

	@Test
	public void exitTellsTheSdkAndEndsTheProcess() {
		SdkLogger.sdkLog = "sdk log\nmore";
		activity.exit();
		assertSent("callback_SDK(exit&0&{})");
		// getSdkLog is expected to return only the text before the first line break.
		assertEquals("sdk log", activity.getSdkLog());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backKeyDialogCancelKeepsTheGameAndExitEndsIt() {
		activity.onKeycodeBack();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Cancel must leave the process running, while a second dialog's exit button, labelled 退出,
		// must kill it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		activity.onKeycodeBack();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void crashReportsGoToBugly() throws InterruptedException {
		activity.InitBugly("appid", "appkey", true);
		assertThrows(RuntimeException.class, () -> activity.TestBuglyCrash());
		// The message and stack trace travel after the call name, separated by &, each keeping its
		// own line breaks.
		activity.sdkCall("reportException&first line\nsecond line&at a.b(c)\nat d.e(f)");
		idle();
		// Bugly takes a caught exception on its own thread.
		for (int i = 0; i < 100 && !ShadowLog.getLogsForTag("CrashReport").toString().contains("Throwable: first line"); i++) {
			Thread.sleep(100);
		}
		assertTrue(ShadowLog.getLogsForTag("CrashReport").toString().contains("java.lang.Throwable: first line"));
	}
}
