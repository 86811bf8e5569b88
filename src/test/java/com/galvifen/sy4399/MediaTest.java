/*
 * Robolectric tests of MainActivity's media calls: music playback, voice recording and playback,
 * saving pictures into DCIM/Camera with media-scanner broadcasts, QR icon drawing, asset copying
 * and photo capture. Each test calls the inherited activity's public methods as Unity would and
 * runs the main looper where an answer is posted. It then checks toasts through ShadowToast, files
 * on disk, broadcast intents or the messages to Unity through assertSent. Working files live in
 * the TemporaryFolder directory, while saved pictures go under external storage, which the picture
 * test deletes by hand at its end.
 */
package com.galvifen.sy4399;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

public class MediaTest extends ActivityCase {
	/**
	 * JUnit makes a fresh directory before each test and deletes it afterwards, so names such as
	 * song.mp3 or msg1.amr never clash between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void musicPlaysExistingFilesAndToastsMissingOnes() throws Exception {
		String song = folder.newFile("song.mp3").getPath();
		Device.media(song, "/missing.mp3");
		activity.play(song);
		idle();
		// An existing file plays without any toast; only a missing one gives the "No such file: "
		// toast checked below, with the path appended as passed.
		assertNull(ShadowToast.getTextOfLatestToast());
		activity.SetVolume(0.5f);
		activity.StopPlay();
		activity.play("/missing.mp3");
		idle();
		assertEquals("No such file: /missing.mp3", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void talkRecordsPcmAndAmrThenPlaysBack() throws Exception {
		activity.getSpeechInitSuccess();
		assertSent("callback_speechInit(1)");
		String dir = folder.getRoot().getPath();
		activity.startTalk(dir, "msg1", "1000", "50");
		// The main looper advances 250 ms of fake time, enough for the recogniser's 100 ms reading
		// task to run and report a volume; all-zero samples give a sum of 0 and so volume 0
		// through its formula (sum of absolute samples times 60, over len, over 32768).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertSent("callback_SDK(onVolumeChanged&0)");
		activity.stopTalk();
		assertSent("callback_speechEndTalk()");
		assertSent("callback_speechTalkText()");
		// stopTalk leaves both msg1.pcm and msg1.amr in dir; the AMR file must open with the
		// six-byte "#!AMR\n" magic and have the expected byte right after it.
		byte[] amr = Files.readAllBytes(new File(dir, "msg1.amr").toPath());
		assertTrue(new File(dir, "msg1.pcm").length() > 0);
		assertArrayEquals("#!AMR\n".getBytes(), Arrays.copyOf(amr, 6));
		assertEquals(0x3c, amr[6]);
		String amrPath = dir + "/msg1.amr";
		Device.media(amrPath, "/missing.amr");
		activity.playTalk(amrPath);
		// Playback ends only after fake time passes, so one second of looper time is needed before
		// callback_speechPlayEndTalk(1) is there.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertSent("callback_speechPlayEndTalk(1)");
		// A missing file is answered within playTalk itself, with code 0 and the reason after a
		// comma, so no idling is needed before the check.
		activity.playTalk("/missing.amr");
		assertSent("callback_speechPlayEndTalk(0,No such file: /missing.amr)");
	}

	@Test
	public void savePngWritesToTheCameraFolderOrToastsWithoutOne() throws Exception {
		// An 8x8 PNG is written to shot.png as the source picture for savePng and addQRCodeIcon.
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(folder.newFile("shot.png"));
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		activity.savePng("shot", folder.getRoot().getPath() + "/");
		// The picture is saved with a .jpg name under DCIM/Camera although the source is a PNG.
		File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/shot.jpg");
		assertTrue(saved.length() > 0);
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(saved.getPath(), scan.getData().getPath());
		activity.RefreshGalleryForFile(folder.getRoot() + "/shot.png");
		scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(2);
		assertEquals("file://" + folder.getRoot() + "/shot.png", scan.getDataString());
		assertTrue(activity.getCameraPath().endsWith("DCIM"));
		// The sdkCall string holds fields split by '&', the function name first and the output
		// name last, so "qr" gives DCIM/Camera/qr.jpg; the same PNG serves as both pictures.
		activity.sdkCall("addQRCodeIcon&" + folder.getRoot() + "/shot.png&" + folder.getRoot() + "/shot.png&0.5&qr");
		assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/qr.jpg").length() > 0);
		// Files go first and then Camera and DCIM, since File.delete leaves a non-empty directory
		// in place; with DCIM gone both saves must toast the missing-album message.
		saved.delete();
		new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/qr.jpg").delete();
		new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").delete();
		new File(Environment.getExternalStorageDirectory(), "DCIM").delete();
		activity.sdkCall("addQRCodeIcon&" + folder.getRoot() + "/shot.png&" + folder.getRoot() + "/shot.png&0.5&qr");
		idle();
		assertEquals("找不到本地相册，保存失败！", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts makes the last assertion prove that savePng toasted on its own
		// rather than leaving addQRCodeIcon's toast in place.
		ShadowToast.reset();
		activity.savePng("shot", folder.getRoot().getPath() + "/");
		idle();
		assertEquals("找不到本地相册，保存失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qrCodeIconNeedsAQrCodeAndAScaleUpToOne() {
		Bitmap qr = Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565);
		Bitmap icon = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		// No QR code gives null; a scale above 1 or no icon returns the QR bitmap itself; a scale
		// of exactly 1 draws into a new mutable ARGB_8888 bitmap even though the QR is RGB_565.
		assertNull(MainActivity.addQRCodeIcon(null, icon, 0.5f));
		assertSame(qr, MainActivity.addQRCodeIcon(qr, icon, 1.5f));
		assertSame(qr, MainActivity.addQRCodeIcon(qr, null, 0.5f));
		Bitmap drawn = MainActivity.addQRCodeIcon(qr, icon, 1f);
		assertEquals(Bitmap.Config.ARGB_8888, drawn.getConfig());
		assertTrue(drawn.isMutable());
	}

	@Test
	public void readAssetsCopiesTheAsset() throws Exception {
		File copy = new File(folder.getRoot(), "copy.txt");
		activity.sdkCall("readAssets&readme.txt&" + copy);
		assertEquals("asset from the game's build\n", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
		File missing = new File(folder.getRoot(), "missing.txt");
		// A missing asset makes readAssets create no file at all, not an empty one.
		activity.sdkCall("readAssets&missing.txt&" + missing);
		assertFalse(missing.exists());
	}

	@Test
	public void takePhotoScalesTheCameraPictureOrReportsACancel() throws Exception {
		// Six '&'-separated fields follow the function name; with 64 and 32 the saved picture
		// measures exactly 64 by 32 pixels, and callback_takePhoto carries its full path.
		activity.sdkCall("takePhoto&1&64&32&80&" + folder.getRoot() + "&photo.jpg");
		Intent asked = shadowOf(activity).getNextStartedActivity();
		Device.run(asked);
		File saved = new File(folder.getRoot(), "photo.jpg");
		Bitmap written = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(64, written.getWidth());
		assertEquals(32, written.getHeight());
		assertSent("callback_takePhoto(" + saved + ")");
		saved.delete();
		// The same intent with type "2" makes WebViewActivity start an ACTION_PICK activity for a
		// result.
		asked.putExtra("type", "2");
		WebViewActivity photo = Robolectric.buildActivity(WebViewActivity.class, asked).setup().get();
		Intent gallery = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// Clearing the sent messages makes the check below see only what the cancel sent, and the
		// earlier picture was deleted so the final check proves that a cancel writes nothing.
		UnityPlayer.sent.clear();
		// A cancelled pick answers callback_takePhoto with an empty path.
		shadowOf(photo).receiveResult(gallery, Activity.RESULT_CANCELED, null);
		assertSent("callback_takePhoto()");
		assertFalse(saved.exists());
	}
}
