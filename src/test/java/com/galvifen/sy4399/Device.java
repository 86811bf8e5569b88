package com.galvifen.sy4399;

import android.app.ActivityManager;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Environment;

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
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the phone's part that Robolectric leaves out: a battery at 7 of 8 and charging, a
 * DCIM folder, an AMR-NB encoder that gives one 12.2 kbit/s frame of silence for each PCM frame,
 * media files that play when they exist and fail with an IOException when they don't, and each
 * process's memory, the JVM's heap in use (Memory, named in robolectric.properties).
 */
final class Device {
	private static final String AMR_ENCODER = "standin.amrnb.encoder";

	static ActivityController<MainActivity> start() {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 7)
				.putExtra(BatteryManager.EXTRA_SCALE, 8)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
		MediaFormat amr = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB, 8000, 1);
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(AMR_ENCODER).setIsEncoder(true)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
						.setMediaFormat(amr).setIsEncoder(true).build())
				.build());
		ShadowMediaCodec.addEncoder(AMR_ENCODER, new ShadowMediaCodec.CodecConfig(320, 32,
				(ByteBuffer in, ByteBuffer out) -> {
					if (!in.hasRemaining()) return;
					in.position(in.limit());
					out.put((byte) 0x3c).put(new byte[31]);
				}));
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static void media(Object... args) {
		for (Object arg : args) {
			if (!(arg instanceof String)) continue;
			DataSource source = DataSource.toDataSource((String) arg);
			if (new File((String) arg).isFile()) {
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
				infos[i].dalvikPss = infos[i].dalvikPrivateDirty = infos[i].dalvikSharedDirty =
						(int) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024);
			}
			return infos;
		}
	}
}
