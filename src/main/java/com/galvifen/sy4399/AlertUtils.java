/*
 * Shows short toasts and two-button confirm dialogs on the activity from
 * MainActivity.getInstance(). The confirm choice goes back to Unity through UnityUtils.call under
 * the caller's callback name.
 */
package com.galvifen.sy4399;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Toasts and confirm dialogs on MainActivity. Call these on the UI thread.
 */
public class AlertUtils {
	public static void toast(String msg) {
		Toast.makeText(MainActivity.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Unity gets "1" under callback for the OK button, "0" for the cancel button.
	 */
	public static void showConfirm(String title, String msg, String okLabel, String cancelLabel, final String callback) {
		// Both buttons share this one listener, which tells them apart by which. Cancelling the
		// dialog, as with the back key, calls neither button, so Unity then gets no answer.
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UnityUtils.call(callback, which == DialogInterface.BUTTON_POSITIVE ? "1" : "0");
			}
		};
		new AlertDialog.Builder(MainActivity.getInstance())
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(okLabel, answer)
				.setNegativeButton(cancelLabel, answer)
				.show();
	}
}
