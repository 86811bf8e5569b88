/*
 * Holds the shared logging switches and text. Each log line goes to the Android log under the tag
 * SdkLogger, and the collected sdkLog text is saved to a file on request.
 */
package tools;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * sdkLog collects the game's SDK log while IsOpenDebug is on; writeSDKLog writes all of it to
 * sdkLogPath each time.
 */
public class SdkLogger {
	public static String sdkLog = "sdk log";
	public static String sdkLogPath = "";
	public static boolean IsOpenDebug = false;

	public static void log(String msg) {
		Log.i("SdkLogger", msg);
	}

	public static void writeSDKLog() {
		// FileOutputStream without append truncates, so the file holds only the current sdkLog, as
		// UTF-8. Any failure is logged, not thrown.
		try (FileOutputStream out = new FileOutputStream(sdkLogPath)) {
			out.write(sdkLog.getBytes("UTF-8"));
		} catch (IOException e) {
			log("writeSDKLog " + e.getMessage());
		}
	}
}
