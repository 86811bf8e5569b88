/*
 * Prepares the test device in start. The sticky battery broadcast, the DCIM folder and the AMR-NB
 * encoder are put in place before the activity is set up, so its creation sees them. The memory
 * figure and SIM operator are set afterwards on the activity's own services. run answers the app's
 * picture activity, and media decides per path whether ShadowMediaPlayer plays or fails.
 */
package com.galvifen.sy4399;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the phone's part that Robolectric leaves out: a battery at 7 of 8 and charging, a
 * DCIM folder, an AMR-NB encoder that gives one 12.2 kbit/s frame of silence for each PCM frame,
 * media files that play when they exist and fail with an IOException when they don't, the JVM's
 * free heap as free memory, a SIM of operator 46000, each process's memory, the JVM's heap in use
 * (Memory, named in robolectric.properties), a camera and a gallery that answer with a picture of
 * one colour, and insertImage of a file path decoded with BitmapFactory (Gallery, named there too).
 */
final class Device {
	private static final String AMR_ENCODER = "standin.amrnb.encoder";

	static ActivityController<MainActivity> start() {
		// A sticky broadcast is handed at once to any later receiver for this action. A battery
		// receiver registered during setup therefore reads level 7 of scale 8, which the tests
		// expect as 87.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 7)
				.putExtra(BatteryManager.EXTRA_SCALE, 8)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
		MediaFormat amr = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB, 8000, 1);
		// Listing the encoder lets a search for an AMR-NB encoder find it by name; addEncoder then
		// gives that name its behaviour.
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(AMR_ENCODER).setIsEncoder(true)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
						.setMediaFormat(amr).setIsEncoder(true).build())
				.build());
		// Input buffers hold 320 bytes and output buffers hold 32.
		ShadowMediaCodec.addEncoder(AMR_ENCODER, new ShadowMediaCodec.CodecConfig(320, 32,
				(ByteBuffer in, ByteBuffer out) -> {
					// An empty input, such as the end-of-stream buffer, gives no output.
					if (!in.hasRemaining()) return;
					in.position(in.limit());
					// One header byte plus 31 zero bytes fills the 32-byte output buffer exactly.
					out.put((byte) 0x3c).put(new byte[31]);
				}));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// Free memory is the heap's limit less what is in use now, so it follows the JVM rather
		// than a fixed number.
		memory.availMem = Runtime.getRuntime().maxMemory() - used();
		shadowOf(controller.get().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
		shadowOf(controller.get().getSystemService(TelephonyManager.class)).setSimOperator("46000");
		return controller;
	}

	private static long used() {
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}

	/** Runs the app's activity that intent starts and answers the picture it asks for. */
	static void run(Intent intent) throws Exception {
		// Setup runs onCreate, which is where the picture activity asks for the camera or the
		// gallery.
		Activity started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		Intent asked = shadowOf(started).getNextStartedActivity();
		if (asked == null) return;
		Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		// The camera's answer carries the bitmap itself under data, which picture() reads when
		// there is no uri.
		Intent answer = new Intent().putExtra("data", picture);
		// For the gallery, the bitmap is saved as DCIM/picked.png and answered by its file uri, so
		// the uri-decoding branch is the one exercised.
		if (Intent.ACTION_PICK.equals(asked.getAction())) {
			File file = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			answer = new Intent().setData(Uri.fromFile(file));
		}
		// Delivers RESULT_OK and the answer to the started activity's onActivityResult.
		shadowOf(started).receiveResult(asked, Activity.RESULT_OK, answer);
	}

	static void media(Object... args) {
		for (Object arg : args) {
			// Only strings are treated as media paths; other arguments are skipped.
			if (!(arg instanceof String)) continue;
			DataSource source = DataSource.toDataSource((String) arg);
			if (new File((String) arg).isFile()) {
				// An existing file plays for 500 ms with no preparation delay.
				ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(500, 0));
			} else {
				ShadowMediaPlayer.addException(source, new IOException("No such file: " + arg));
			}
		}
	}

	@Implements(ActivityManager.class)
	public static class Memory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				// Every pid gets the same figure in all three fields: the heap in use, in
				// kilobytes. For example, 50 MiB in use gives 51200.
				infos[i].dalvikPss = infos[i].dalvikPrivateDirty = infos[i].dalvikSharedDirty =
						(int) (used() / 1024);
			}
			return infos;
		}
	}

	@Implements(MediaStore.Images.Media.class)
	public static class Gallery extends ShadowMediaStore.ShadowImages.ShadowMedia {
		@Implementation
		protected static String insertImage(ContentResolver cr, String path, String name, String description)
				throws FileNotFoundException {
			// A missing path throws FileNotFoundException. An existing one is decoded and stored
			// through the bitmap overload of insertImage.
			if (!new File(path).isFile()) throw new FileNotFoundException(path);
			return MediaStore.Images.Media.insertImage(cr, BitmapFactory.decodeFile(path), name, description);
		}
	}
}
