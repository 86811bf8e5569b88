/*
 * Serves a single picture request. onCreate starts the camera or the gallery at once, and
 * onActivityResult turns the result into a scaled JPEG file, tells Unity and finishes the
 * activity. Everything it needs, the type, size, quality and target file, comes as extras on the
 * starting intent and is read again when the result arrives.
 */
package com.galvifen.sy4399;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gets a picture for takePhoto: type "1" asks the camera, any other type the gallery. The picture
 * is scaled to width x height and written as JPEG at quality to path/imgName; Unity gets that
 * path under callback_takePhoto, or "" when nothing was taken.
 */
public class WebViewActivity extends Activity {
	private static final int REQUEST_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent ask;
		if ("1".equals(getIntent().getStringExtra("type"))) {
			ask = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		} else {
			ask = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(ask, REQUEST_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stays empty unless the file was written and closed, so a failed open, write or close
		// still sends the empty answer.
		String saved = "";
		try {
			// A cancelled request, or one with no data, skips decoding and leaves picture null.
			Bitmap picture = resultCode == RESULT_OK && data != null ? picture(data) : null;
			if (picture != null) {
				Intent asked = getIntent();
				// A missing width or height extra falls back to 0, and a missing quality falls
				// back to 100.
				Bitmap scaled = Bitmap.createScaledBitmap(picture, asked.getIntExtra("width", 0), asked.getIntExtra("height", 0), true);
				File file = new File(asked.getStringExtra("path"), asked.getStringExtra("imgName"));
				try (FileOutputStream out = new FileOutputStream(file)) {
					scaled.compress(CompressFormat.JPEG, asked.getIntExtra("quality", 100), out);
				}
				saved = file.getPath();
			}
		} catch (IOException e) {
		}
		// Unity is answered and the activity finished on every path that reaches here, whether or
		// not a file was saved.
		UnityUtils.call("callback_takePhoto", saved);
		finish();
	}

	/**
	 * The gallery answers with the picture's uri, the camera with a small picture in "data".
	 */
	private Bitmap picture(Intent data) throws IOException {
		if (data.getData() == null) return (Bitmap) data.getParcelableExtra("data");
		// decodeStream returns null for data it can't decode, which onActivityResult treats like
		// no picture.
		try (InputStream in = getContentResolver().openInputStream(data.getData())) {
			return BitmapFactory.decodeStream(in);
		}
	}
}
