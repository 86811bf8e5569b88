/*
 * Base for the Robolectric tests. Before each test it clears Unity's message record, starts
 * MainActivity through Device.start and runs pending main-looper work. After each test it restores
 * the static settings the code keeps between calls.
 */
package com.galvifen.sy4399;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ssjj.fnsdk.core.SsjjFNSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tools.SdkLogger;

/** MainActivity started as the start does; what Unity received is checked with assertSent. */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityCase {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void startActivity() {
		// Cleared before the start, not after, so startup messages such as the SDK's initSDK
		// answer can still be asserted.
		UnityPlayer.sent.clear();
		controller = Device.start();
		activity = controller.get();
		idle();
	}

	@After
	public void resetStatics() {
		BroadcastReceiverManager.UnregisterAllReceiver(activity);
		UnityUtils.setDefaultCallbackGameObj("Main Camera");
		SdkLogger.IsOpenDebug = false;
		SsjjFNSDK.getInstance().surported.clear();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The edit box's text field, its dialog's only content. */
	static EditText field(Dialog dialog) {
		// setContentView placed the EditText as the content frame's only child, so child 0 is the
		// field.
		return (EditText) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void assertSent(String message) {
		// Only messages to the default game object match, and the whole record is printed as the
		// failure message.
		assertTrue(UnityPlayer.sent.toString(), UnityPlayer.sent.contains("Main Camera." + message));
	}
}
