/*
 * Converts between the 0-255 scale and the window's 0-1 fraction. Setting 100 stores 100/255,
 * about 0.392, and reading it back rounds 0.392 × 255 to 100.
 */
package tools;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Brightness on a 0-255 scale: the activity window's own once set, else the system setting.
 */
public class BrightnessTools {
	public static void setBrightness(Activity activity, int value) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = value / 255f;
		activity.getWindow().setAttributes(lp);
	}

	public static int getScreenBrightness(Activity activity) {
		float own = activity.getWindow().getAttributes().screenBrightness;
		// A negative value means the window sets no brightness of its own, so the system setting
		// is read instead, or 0 if it is absent.
		if (own >= 0) return Math.round(own * 255);
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
	}
}
