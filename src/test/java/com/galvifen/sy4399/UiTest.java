/*
 * Tests the activity's on-screen parts: the edit box dialog and the EndInput and CanelInput
 * messages it sends Unity, its effect on the system UI flags, toasts, confirm dialogs with their
 * Unity callback, and the clipboard. The edit box tests run the main looper with idle() after
 * showeditBox and hideditBoxMessage before reading the dialog, toast or window state.
 */
package com.galvifen.sy4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tools.Cocos2dxEditBoxDialog;

public class UiTest extends ActivityCase {
	@Test
	public void editBoxShowsUpdatesAndSendsTheText() {
		// The text comes first, then seven numbers as strings; the sixth becomes the window width
		// and the second caps the text length, as the second call shows.
		activity.showeditBox("hello", "20", "10", "20", "24", "300", "60", "1");
		idle();
		Cocos2dxEditBoxDialog dialog = (Cocos2dxEditBoxDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		EditText field = field(dialog);
		assertEquals("hello", field.getText().toString());
		assertEquals(1, field.getMaxLines());
		assertEquals(300, dialog.getWindow().getAttributes().width);
		// A second showeditBox reuses the shown dialog; with 5 as the second value "again and
		// again" is cut to its first five characters, "again", and the width follows the new 200.
		activity.showeditBox("again and again", "5", "10", "20", "24", "200", "60", "1");
		idle();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals("again", field.getText().toString());
		assertEquals(200, dialog.getWindow().getAttributes().width);
		field.setText("typed");
		// Pressing Done sends the field's text as EndInput and dismisses the dialog;
		// hideditBoxMessage then still sends CanelInput() with the dialog already closed.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertSent("EndInput(typed)");
		assertFalse(dialog.isShowing());
		activity.hideditBoxMessage();
		assertSent("CanelInput()");
	}

	@Test
	public void editBoxWithABadNumberCancelsAndToasts() {
		// A value that is not a number cancels the input and toasts NumberFormatException's
		// message.
		activity.showeditBox("hello", "abc", "10", "20", "24", "300", "60", "1");
		idle();
		assertSent("CanelInput()");
		assertEquals("For input string: \"abc\"", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dismissRestoresTheDefaultFlagsWithoutImmersion() {
		// With immersion off, closing the edit box leaves SYSTEM_UI_FLAG_HIDE_NAVIGATION cleared
		// on the decor view.
		activity.SetEnableImeersionModel(false);
		activity.showeditBox("hello", "20", "10", "20", "24", "300", "60", "0");
		idle();
		activity.hideditBoxMessage();
		idle();
		assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Test
	public void dialogsToastConfirmAndFollowTheCallbackObject() {
		activity.toast("hi");
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
		// The last argument names the Unity method; the positive button answers 1 and the negative
		// one 0.
		activity.showConfirm("title", "sure?", "OK", "No", "onConfirm");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertSent("onConfirm(1)");
		// Once a default callback object is set, answers are addressed as
		// "Canvas.method(argument)" instead of the bare method, so the last sent entry is read
		// directly.
		activity.setDefaultCallbackGameObj("Canvas");
		activity.showConfirm("title", "sure?", "OK", "No", "onConfirm");
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("Canvas.onConfirm(0)", UnityPlayer.sent.get(UnityPlayer.sent.size() - 1));
	}

	@Test
	public void clipboardCopiesAndReadsPlainText() throws Exception {
		activity.copyTextToClipboard("abc");
		assertEquals("abc", activity.getTextFromClipboard());
		String[] read = new String[1];
		// The clipboard is also read from a thread other than the main one, and gives the same
		// text.
		Thread unity = new Thread(() -> read[0] = activity.getTextFromClipboard());
		unity.start();
		unity.join();
		assertEquals("abc", read[0]);
		// CopyTextToPhone writes the system clipboard's primary clip as well.
		activity.CopyTextToPhone("to phone");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("to phone", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
