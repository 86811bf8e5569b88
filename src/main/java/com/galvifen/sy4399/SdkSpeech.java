/*
 * Records speech through the iFlytek SpeechRecognizer, sends the recognised text to Unity,
 * converts the saved recording from PCM to AMR, and plays audio files through a single
 * MediaPlayer. startTalk applies settings via setParam and starts listening. recognizerListener
 * then receives results and volume levels, and on a result pcm2amr reads the PCM file the
 * recognizer was told to write and writes an AMR file beside it. audioPath and audioName are
 * shared between setParam and pcm2amr, so a new startTalk before earlier results arrive changes
 * which files get converted. All outcomes reach Unity through UnityUtils.call under fixed callback
 * names.
 */
package com.galvifen.sy4399;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AmrInputStream;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.speech.util.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tools.SdkLogger;

public class SdkSpeech {
	final int EVENT_PLAY_OVER = 256;
    private Context mContext;//上下文
    private SpeechRecognizer mIat;//语音识别
    private SharedPreferences mSharedPreferences;//配置信息
    private MediaPlayer mMediaPlayer;//播放
    private String audioPath = "";	//音频保存目录
    private String audioName = "";	//音频文件名称

    /**
     * These throttle volume callbacks. Because lastTime starts at 0, the first volume callback is
     * always sent.
     */
    private long lastTime = 0;
    private long curTime = 0;
    
    /**
     * This starts true and only becomes false when initSpeech throws. In that case mIat or
     * mSharedPreferences may still be null, because the exception can stop initSpeech before
     * either is assigned.
     */
    private Boolean speechInitSuccess = true;
    
    public SdkSpeech(Context context){
        mContext = context;
        initSpeech();
        // The player is created even when speech setup failed, so playback can still work without
        // recognition.
        initMediaplayer();
    }
    
    private void initSpeech(){
        try{
            //创建SpeechRecognizer对象
        	SpeechUtility.createUtility(mContext, "appid=YOUR_IFLYTEK_APPID");
            mIat = SpeechRecognizer.createRecognizer(mContext,mInitListener);
            //缓存
            mSharedPreferences = mContext.getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
        }catch(Exception e)
        {
    		speechInitSuccess = false;
        }
    }
    
    private void initMediaplayer(){
        // From the constructor mMediaPlayer is still null; this branch only frees an earlier
        // player on a repeat call.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mMediaPlayer = new MediaPlayer();
    }
    
    public boolean isInitSuccess(){
    	return speechInitSuccess;
    }

    /**
     * 开始语音输入
     */
    public void startTalk(String path, String name, String pauseTime, String voice){
    	// setParam must run before startListening so this session uses the new settings and file
    	// path.
    	setParam(path, name, pauseTime, voice);
    	mIat.startListening(recognizerListener);
    }
    
    /**
     * 停止语音输入
     */
    public void stopTalk(){
		// The isListening guard makes a stop with no active session do nothing.
		if (mIat.isListening()) {
			mIat.stopListening();
		}
    }
    
    /**
     * 语音播放
     */
    public void playTalk(String path){
    	playMusic(path);
    }
    
    /**
     * 停止播放
     */
    public void stopPlayTalk(){
		try {
			// stop() throws IllegalStateException when the player was never prepared. The failure
			// goes to Unity as "0,<message>".
			mMediaPlayer.stop();
		} catch (Exception e) {
			UnityUtils.call("callback_speechStopPlayTalk","0,"+ e.getMessage());
		}
    }
    
    /**
     * 释放资源
     */
    public void destroy(){
        // cancel() drops the current session before destroy(). mIat and the player must not be
        // used after this.
        mIat.cancel();
        mIat.destroy();
        mMediaPlayer.release();
    }
    
    /**
     * 参数设置
     */
    @SuppressLint("SdCardPath")
    public void setParam(String path, String name, String pauseTime, String voice){
    	audioName = name;
    	audioPath = path;
        // With no saved preference the value is "mandarin". That is not "en_us", so the else
        // branch sets language zh_cn with accent mandarin.
        String language = mSharedPreferences.getString("iat_language_preference","mandarin");
        if (language.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        }else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent",language);
        }
        //设置采样率
        mIat.setParameter("sample_rate", "8000");
        //设置等待时间30秒
        mIat.setParameter("speech_timeout", "30000");
        //设置音量
        mIat.setParameter("volume", voice);
        //前端点超时
        mIat.setParameter("vad_bos",mSharedPreferences.getString("iat_vadbos_preference", "5000"));
        // 后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos",mSharedPreferences.getString("iat_vadeos_preference", pauseTime));
        // 设置标点符号，默认：1（有标点）：0（无标点）
        mIat.setParameter("asr_ptt",mSharedPreferences.getString("iat_punc_preference", "1"));
        // 设置音频保存路径
        mIat.setParameter("asr_audio_path", audioPath + "/" + audioName +".pcm");
    }
    
    
    /**
     * 监听器
     */
    private RecognizerListener recognizerListener = new RecognizerListener(){

		@Override
		public void onBeginOfSpeech() {
			
		}

		@Override
		public void onEndOfSpeech() {
			
		}

		@Override
		public void onError(SpeechError error) {
			UnityUtils.call("callback_speechOnError","err:" + error);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// onResult can fire more than once per session. The AMR file is rebuilt each time,
			// while callback_speechEndTalk fires only on the last result and only if conversion
			// succeeded; a failure on the last result goes to callback_speechOnError. The
			// recognised text is sent even when conversion fails.
			String text = JsonParser.parseIatResult(results.getResultString());
            try {
				pcm2amr();
				if(isLast){
		            UnityUtils.call("callback_speechEndTalk","");
				}
			} catch (Exception e) {
				SdkLogger.log("pcm转化amr格式失败:" + e.getMessage());
				if(isLast){
					UnityUtils.call("callback_speechOnError","err:" + e.getMessage());
				}
			}
            
	        UnityUtils.call("callback_speechTalkText",text);
		}

		@Override
		public void onVolumeChanged(int volume, byte[] arg1) {
			// 限制音量回调频率，间隔超过200毫秒才通知
			curTime = System.currentTimeMillis();
			// Example: callbacks at t, t+100 and t+250 ms. The first is sent, the second is
			// dropped since 100 is not over 200, and the third is sent since 250 is.
			if(curTime - lastTime > 200){
	        	lastTime = curTime;
	        	UnityUtils.call("callback_SDK","onVolumeChanged&"+volume);
			}
		}
    };
    
    /**
     * 播放音频
     */
    private void playMusic(String path) {

        try {
            // reset returns the player to its idle state, which allows setDataSource again for a
            // new file. prepare is synchronous and blocks the caller until the file is ready.
            mMediaPlayer.reset();// 把各项参数恢复到初始状态
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare(); // 进行缓冲
            mMediaPlayer.setVolume(100, 100);
            mMediaPlayer.start();   // 开始播放
            mMediaPlayer.setLooping(false);
            // Completion sends "1", and an IOException from setDataSource or prepare sends
            // "0,<message>" under the same callback name, so the leading digit tells success from
            // failure.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                	UnityUtils.call("callback_speechPlayEndTalk","1");
                }
            });

        } catch (IOException e) {
        	UnityUtils.call("callback_speechPlayEndTalk","0,"+ e.getMessage());
        }
    }
    
    /**
     * 初始化监听器
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
        	
        }
    };
    
    /**
     * PCM文件转AMR文件
     */
    private void pcm2amr() throws IOException {
		// try-with-resources closes aStream and then inStream, even when reading fails.
		try (InputStream inStream = new FileInputStream(audioPath+"/"+audioName +".pcm");
				AmrInputStream aStream = new AmrInputStream(inStream)) {
		
			File file = new File(audioPath+"/"+audioName +".amr");
			// createNewFile only returns false when the file already exists. FileOutputStream then
			// truncates it, so an older AMR with the same name is overwritten.
			file.createNewFile();
			try (OutputStream out = new FileOutputStream(file)) {
		
				// read buf
				int len;
				byte[] buf = new byte[1024];
		
				// amr文件头
				out.write('#');
				out.write('!');
				out.write('A');
				out.write('M');
				out.write('R');
				out.write('\n');
		
				// Encoded frames are copied in chunks of up to 1024 bytes until read returns -1.
				while ((len = aStream.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			}
		}
		
	}
}
