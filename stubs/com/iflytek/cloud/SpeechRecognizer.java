package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek's recogniser: no cloud is reached and no words are recognised. While
 * listening it reads the device's microphone through AudioRecord at the sample_rate parameter, a
 * tenth of a second every tenth of a second on the caller's looper, and reports each read's
 * volume (0 to 30). stopListening writes the recording as raw PCM to the asr_audio_path
 * parameter, then ends with onEndOfSpeech and one last result in iat JSON that holds no words.
 */
public class SpeechRecognizer {
	private final Map<String, String> params = new HashMap<String, String>();
	private final Handler handler = new Handler();
	private final ByteArrayOutputStream recording = new ByteArrayOutputStream();
	private AudioRecord record;
	private RecognizerListener listener;
	private byte[] buffer;

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		listener.onInit(0);
		return recognizer;
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	public int startListening(RecognizerListener listener) {
		cancel();
		int rate = Integer.parseInt(params.get("sample_rate"));
		buffer = new byte[rate / 5];
		record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(buffer.length,
						AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
		recording.reset();
		this.listener = listener;
		record.startRecording();
		listener.onBeginOfSpeech();
		handler.post(reading);
		return 0;
	}

	private final Runnable reading = new Runnable() {
		@Override
		public void run() {
			int len = record.read(buffer, 0, buffer.length);
			if (len > 0) {
				recording.write(buffer, 0, len);
				long sum = 0;
				for (int i = 0; i + 1 < len; i += 2) {
					sum += Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
				}
				listener.onVolumeChanged((int) (sum * 2 * 30 / len / 32768), buffer.clone());
			}
			handler.postDelayed(this, 100);
		}
	};

	public boolean isListening() {
		return record != null;
	}

	public void stopListening() {
		RecognizerListener ended = listener;
		cancel();
		File file = new File(params.get("asr_audio_path"));
		try (FileOutputStream out = new FileOutputStream(file)) {
			recording.writeTo(out);
		} catch (IOException e) {
			ended.onError(new SpeechError(20010, e.getMessage()));
			return;
		}
		ended.onEndOfSpeech();
		ended.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[]}"), true);
	}

	public void cancel() {
		if (record == null) return;
		handler.removeCallbacks(reading);
		record.stop();
		record.release();
		record = null;
	}

	public void destroy() {
		cancel();
	}
}
