/*
 * Hosts a Unity game on Android and exposes public methods that the Unity side calls; results go
 * back through UnityUtils.call or UnitySendMessage to "Main Camera". onCreate stores the activity
 * in a static singleton and sets up the platform SDK proxy, full-screen handling, the speech,
 * share and chat helpers, a media player, and the battery and network receivers. Most later work
 * goes through the static _instance. Platform SDK calls are moved onto the UI thread with
 * runOnUiThread, while the edit box is shown through a Handler message. Lifecycle callbacks are
 * forwarded to the SDK proxy, and onDestroy unregisters the receivers and releases the player.
 */
package com.galvifen.sy4399;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import com.baidu.android.pushservice.PushManager;
import com.ssjj.fnsdk.core.SsjjFNListener;
import com.ssjj.fnsdk.core.SsjjFNParams;
import com.ssjj.fnsdk.core.SsjjFNSDK;
import com.ssjj.fnsdk.core.SsjjFNSpecial;
import com.ssjj.fnsdk.core.entity.SsjjFNTag;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import tools.BrightnessTools;
import tools.Cocos2dxEditBoxDialog;
import tools.SdkLogger;

public class MainActivity extends UnityPlayerActivity{
	
	/**
	 * Assigned in onCreate and read by the anonymous runnables, the helper classes and other code.
	 * It is null until the first onCreate, and after that it points at the most recently created
	 * activity.
	 */
	private static MainActivity _instance;
	public static MainActivity getInstance(){ return _instance; }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_instance = this;
		// The sdk field is set by its field initializer before onCreate runs, so it is non-null
		// here. initSDK only posts work to the UI thread, so the SDK is actually initialized after
		// onCreate returns.
		if(sdk.isSDKEnabled()) initSDK();
		// Keeps the display awake for as long as this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must run before HideNavigation so that defaultModel holds the window's original system
		// UI flags. ResetDefaultModel restores those flags when the edit box closes with immersion
		// disabled.
		GetDefaultModel();
		HideNavigation();
		ShowScreenChange();
		// The helpers are built after _instance is assigned because they are handed that
		// reference.
		sdkSpeech = new SdkSpeech(_instance);
		sdkShare = new SdkShare(_instance);
		sdkChat = new SdkChat(_instance);
		initMedia();
		initBattery();
		initServer();
		// Created in onCreate on the main thread, so it is bound to the main looper. showeditBox
		// can therefore be called from any thread and the dialog is still built on the UI thread.
		// showeditBox must not run before this assignment.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				// Base full-screen flags are applied first, then the dialog is created or updated
				// and shown.
				case SHOW_EDITBOX:
					SetBaseFullScreen();
					showeditBoxMessage(msg);
					break;
				default:
					break;
				}
			}
		};
		
		// The launch mode is only logged; a lookup failure is ignored and startup continues.
		try
		{
			ComponentName componentName = new ComponentName(_instance,_instance.getClass().getName());
			ActivityInfo activityInfo = _instance.getPackageManager().getActivityInfo(componentName, 0);
			Log.i("fn", "luanch mode is" + activityInfo.launchMode);
			setSdkLog("luanch mode is" + activityInfo.launchMode);
		}
		catch(Exception e){}
		
		//百度推送（API key 方式登录）
		PushManager.startWork(getApplicationContext(), 0, getMetaValue(this, "api_keys"));
		Log.e("BaiduPush", "InitialBaiDuPush");
		
		//语音
		GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
	}
	
	/**
	 * Ignores both arguments and returns the same fixed string, so push registration in onCreate
	 * always uses that value.
	 */
	public static String getMetaValue(Context context, String metaKey) {
        String apiKey = "YOUR_BAIDU_PUSH_API_KEY";
        
        return apiKey;
    }
	
	/**
	 * Reports the speech engine state to Unity as "1" on success or "0" on failure, through the
	 * callback_speechInit callback.
	 */
	public void getSpeechInitSuccess(){
		if(!sdkSpeech.isInitSuccess()){
			UnityUtils.call("callback_speechInit", "0"); 
			setSdkLog("语音初始化失败！");
			return;
		}
		UnityUtils.call("callback_speechInit", "1");
		setSdkLog("语音初始化成功！");
	}

	/**
	 * Registers mReceiver for connectivity changes. onDestroy unregisters it, so the two must stay
	 * paired.
	 */
	private void initServer(){
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mReceiver, mFilter);
	}

	/**
	 * Sends one string in the form SSID:linkSpeed:rssi. The link speed and RSSI are the raw
	 * integers from WifiInfo.
	 */
	public void getWifiInfo(){
		WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE); 
		WifiInfo wifiinfo= wm.getConnectionInfo();
		UnityUtils.call("setWifiInfo", wifiinfo.getSSID()+":"+wifiinfo.getLinkSpeed()+":"+wifiinfo.getRssi());
	}

	/**
	 * 电池状态改变广播接收器
	 */
	private BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so this also runs right after
			// registration with the current state. Each event updates both the level and the
			// charging status in Unity.
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				setBatteryInfo(intent);
				setBatteryStateInfo(intent);
			}
		}
	};
	
	/**
	 * Refreshed only inside mReceiver and not read anywhere else shown.
	 */
	private NetworkInfo info;
	private ConnectivityManager connectivityManager;
	/**
	 * 网络改变广播接收器
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Unity always gets a networkChange call. The argument is the network type name when
			// an active network is available, otherwise an empty string.
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				String netName = "";
				
				if(info!=null&&info.isAvailable()){
					netName=info.getTypeName();
					UnityUtils.call("networkChange", netName);
				}else{
					UnityUtils.call("networkChange", netName);
				}
			}
		}
	};

	/**
	 * 初始化电池状态改变时广播接收器
	 */
	private void initBattery(){
		// Unregistered in onDestroy.
		registerReceiver(batteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/**
	 * 首次获取手机电量
	 */
	public void firstGetBattery(){
		// Passing a null receiver returns the last sticky battery intent without registering
		// anything, so nothing has to be unregistered later.
		Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		setBatteryInfo(intent);
		setBatteryStateInfo(intent);
	}

	/**
	 * 电池状态
	 * @param intent 注册广播接收器intent
	 */
	public void setBatteryStateInfo(Intent intent) {
		// A missing status extra falls back to BATTERY_STATUS_UNKNOWN, sent as 1.
		UnityPlayer.UnitySendMessage("Main Camera", "batteryStateChange", String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_STATUS,BatteryManager.BATTERY_STATUS_UNKNOWN)));
	}

	/**
	 * 设置当前电量
	 * @param intent 注册广播接收器intent
	 */
	private void setBatteryInfo(Intent intent) {
		// Integer percentage: level*100/scale. For example, level 37 with scale 50 gives 3700/50 =
		// 74. If the extras are missing, the defaults 0 and 100 produce 0.
		int currPower = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int totalPower = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		UnityPlayer.UnitySendMessage("Main Camera","batteryChange",String.valueOf(currPower*100/totalPower));
	}

	/**
	 * Created in initMedia and released in onDestroy; it is shared by play, StopPlay and
	 * SetVolume.
	 */
	private MediaPlayer mplayer;
	/**
	 * Releases any earlier player first, so calling this again does not leave an old instance
	 * holding resources.
	 */
	private void initMedia(){
		if(mplayer !=null){
			mplayer.reset();
			mplayer.release();
			mplayer = null;
		}
		mplayer = new MediaPlayer();
	}
	/**
	 * Applies the same gain to the left and right channels. MediaPlayer expects values from 0.0 to
	 * 1.0.
	 */
	public void SetVolume(final float mediaVolume)
	{
		if(mplayer != null)
			mplayer.setVolume(mediaVolume,mediaVolume);

	}
	/**
	 * Acts only while playing. reset puts the player back in the idle state so the next playMusic
	 * can set a new source.
	 */
	public void StopPlay()
	{
		if(mplayer!=null && mplayer.isPlaying()){
			mplayer.stop();   
			mplayer.reset();
		}	
	}
	/**
	 * 播放音乐
	 * 
	 */
	public void play(String path) {
		// Public entry point used from Unity; it delegates to playMusic.
		playMusic(path);
	}

	/**
	 * 播放音乐
	 * 
	 * @param path
	 */
	private void playMusic(String path) {
		// reset comes first because setDataSource is only allowed from the idle state. prepare is
		// synchronous, so it blocks the calling thread while the source loads. Any failure is
		// shown as a toast with the exception message.
		try {
			mplayer.reset();
			mplayer.setDataSource(path);
			mplayer.prepare();
			mplayer.start();
			mplayer.setLooping(false);
		} catch (Exception e) {
			toast(e.getMessage());
		}
		
	}
	
	/**
	 * Schedules the app's launch intent with AlarmManager at now plus delayTime milliseconds on
	 * the RTC clock, then ends the process. On success the process dies inside System.exit, so a
	 * caller only ever receives -1, when a step before exit throws.
	 */
	public int restartGame(long delayTime){
		int res=0;  
        try {  
            Context context = this.getBaseContext();  
            Intent intent = this.getBaseContext().getPackageManager()  
                .getLaunchIntentForPackage(this.getBaseContext().getPackageName());  
              
            // NEW_TASK is needed because the intent is started from a PendingIntent outside any
            // activity task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);  
              
            PendingIntent pendingIntent = PendingIntent.getActivity(  
                    context, 0, intent, 0);  
              
            AlarmManager alarmManager = (AlarmManager) context  
                    .getSystemService(Context.ALARM_SERVICE);  
            alarmManager.set(AlarmManager.RTC,  
                    System.currentTimeMillis() + delayTime, pendingIntent);  
            System.exit(0);  

        } catch (Exception e) {  
            res=-1;  
        }
        return res; 
	}
	
	/**
	 * Updated on the UI thread by log() with the most recently logged role id.
	 */
	private static String myRoleId = "";
	
	/**
	 * Receives every sdkCall command whose name equals SdkChat.CHAT_SDK_FLAG.
	 */
	private SdkChat sdkChat; //聊天模块
	/**
	 * 处理以"&"分隔的sdk调用，第一段为功能名，其余为参数
	 */
	public void sdkCall(final String funData){
		
		// Commands use the form name&arg1&arg2. For example, "shareImage&/sdcard/a.png&list" calls
		// shareImage with the last two fields. String.split drops trailing empty fields, so a
		// missing argument raises ArrayIndexOutOfBoundsException, and nothing here catches it.
		final String[] data = funData.split("&");
		setSdkLog("调用sdk函数：" + funData +"  len:"+ data.length);
		// A command equal to the chat flag always ends at the return below. The initChatSdk form
		// runs on the UI thread with two arguments; any other form gets the whole array.
		if(data[0].equals(SdkChat.CHAT_SDK_FLAG)){ //聊天
			if(data[0].equals("initChatSdk")){
				runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					sdkChat.initChatSdk(data[1], data[2]);
				}
			}); 
			}else
				sdkChat.sdkCall(data);
				// Runs for both branches, because the else only covers the sdkChat.sdkCall line.
				return;
		} 
		// Expects six arguments: type, width, height, quality, save directory and image name.
		// Non-numeric sizes throw NumberFormatException.
		if(data[0].equals("takePhoto")){ //拍照
			takePhoto(data[1],Integer.parseInt(data[2]),Integer.parseInt(data[3]),Integer.parseInt(data[4]),data[5],data[6]);
		}else if(data[0].equals("checkPhoneBinding")){ // 检测手机绑定
			sdk.checkPhoneBinding();
		}else if(data[0].equals("isSurportRecharge")){ // 检测充值
			sdk.isSurportRecharge();
		}else if(data[0].equals("registerLocationListener")){ // 获取经纬度坐标
			sdk.registerLocationListener(data[1],data[2],data[3],data[4]);
		}else if(data[0].equals("modeSettingReq")){
		}else if(data[0].equals("RegisterNetworkChangedReceiver")){ // 注册网络更变广播
			// "0" unregisters the network receiver; any other value registers it.
			if(data[1].equals("0"))
			BroadcastReceiverManager.UnregisterNetworkChangedReceiver(_instance);
			else
			BroadcastReceiverManager.RegisterNetworkChangedReceiver(_instance);
		}else if(data[0].equals("addQRCodeIcon")){ // 保存图片到相册
			// Arguments are the QR image path, the icon path, the icon scale and the output file
			// name. The result is written as a JPEG into DCIM/Camera on external storage.
			_instance.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Bitmap codeImg = BitmapFactory.decodeFile(data[1]); //二维码
					Bitmap codeIcon = BitmapFactory.decodeFile(data[2]);//图标

					Bitmap icon_code=addQRCodeIcon(codeImg,codeIcon,Float.parseFloat(data[3]));
					// Null only when the QR file cannot be decoded. A missing icon or an
					// out-of-range scale still saves a plain copy of the QR image.
					if(icon_code == null) return;
					File f = new File(Environment.getExternalStorageDirectory()+ "/DCIM/Camera");
					// mkdir creates only the last directory level, so this depends on DCIM already
					// existing.
					if (!f.exists() && !f.isDirectory()) { 
						f.mkdir(); }
					File file = new File(Environment.getExternalStorageDirectory()+ "/DCIM/Camera/" + data[4] + ".jpg"); if
					(!file.exists()) {
						try {
							file.createNewFile(); 
							}
						catch (IOException e) {
							e.printStackTrace(); 
							}
					} 
					FileOutputStream fos = null; 
					try {
						// If the stream cannot be opened, a toast is shown and nothing is written
						// or broadcast.
						fos = new FileOutputStream(file); 
						} 
					catch (FileNotFoundException e) {
						setSdkLog("保存到相册报错 " + "    FileNotFoundException");
						AlertUtils.toast("找不到本地相册，保存失败！");
						return;
					}
					
					// 把位图的压缩信息写入到一个指定的文件中
					icon_code.compress(CompressFormat.JPEG, 100, fos);
						try {
							fos.flush(); 
							} 
						catch (IOException e) {
							setSdkLog("保存到相册报错 " + "      IOException");
						}
						try {
							fos.close();
							} 
						catch (IOException e) {
						}
						// The JPEG is written at quality 100; JPEG has no alpha channel, so
						// transparent pixels are not kept. The bitmap is recycled only after the
						// stream is closed.
						icon_code.recycle();
						// 最后通知图库更新 
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 
						// The media-scanner broadcast makes the gallery list the new file.
						Uri uri = Uri.fromFile(file);
						intent.setData(uri); _instance.sendBroadcast(intent);

						setSdkLog("广播保存到相册");
				}
			});
		}else if(data[0].equals("checkImageTemplate")){ // 检测分享模版
			sdk.checkShareImageTemplate(data[1], data[2], data[3], data[4], data[5], data[6]);
		}else if(data[0].equals("createShareImage")){ // 生成分享图片
			// Both arguments are comma-separated lists, split into arrays before they are handed
			// to the SDK.
			String[] texts = data[1].split(",");
			String[] vals = data[2].split(",");
			sdk.createShareImage(texts, vals);
		}else if(data[0].equals("readAssets")){ // 从安卓包里读取资源
			ReadAssetsResource(data[1],data[2]); 
		}else if(data[0].equals("shareImage")){ // 分享图片
			shareImage(data[1], data[2]);
		}else if(data[0].equals("reportException")){ // 上报异常
			ReportException(data);
		}
	}
	
	
	/**
	 * Builds a synthetic Throwable from text supplied by Unity. Its message is the first message
	 * line. Every message line and then every trace line becomes a stack frame whose method name
	 * is that line, with line number 0. For example, message "A\nB" and trace "x\ny\nz" give
	 * message "A" and frames A, B, x, y, z.
	 */
	private void ReportException(String[] data){
		final String msg = data[1];
        final String stackTrace = data[2];
        final String[] msgArr = msg.split("\n");
        final String[] traces = stackTrace.split("\n");
        final Throwable thr = new Throwable(msgArr[0]);
        // Sized to hold the message lines followed by the trace lines.
        StackTraceElement[] st = new StackTraceElement[msgArr.length+traces.length];
        for(int i=0; i<msgArr.length; i++){
        	st[i] = new StackTraceElement("","",msgArr[i],0);
        }
        for(int i=0; i<traces.length; i++){
        	st[msgArr.length+i] = new StackTraceElement("","",traces[i],0);
        }
        thr.setStackTrace(st);
        runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CrashReport.postCatchedException(thr);
			}
		});
	}
	
	/**
	 * 从安卓包里读取资源并写到savePath，失败时删除不完整的文件
	 */
	private void ReadAssetsResource(String path, String savePath){
		// The asset is opened separately, so a missing asset only logs and returns without
		// creating or deleting savePath.
		InputStream inputStream = null;
		try {
			inputStream = getAssets().open(path);
		} catch (IOException e) {
			Log.v("readAssetResource", e.getMessage());
			return;
		}
		// Try-with-resources closes both streams. If creating the FileOutputStream throws, the
		// already opened asset stream is still closed. Data is copied in 4096-byte chunks, and a
		// failure part-way deletes the partly written file.
		try (InputStream in = inputStream; FileOutputStream fos = new FileOutputStream(new File(savePath))) {
			byte[] buf = new byte[4096];
			int len;
			while((len = in.read(buf)) != -1){
				fos.write(buf, 0, len);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			File file = new File(savePath);
			if(file.exists()){
				file.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
			File file = new File(savePath);
			if(file.exists()){
				file.delete();
			}
		}
	}
	
	/**
	 * Passes the request to WebViewActivity as intent extras named type, width, height, path,
	 * quality and imgName.
	 */
	public void takePhoto(String type,int width,int height,int saveQuality,String savePath,String saveImgName){
		setSdkLog("takePhoto----type:" + type + "  imgName:" + saveImgName + "  imgDir:" + savePath);
		Intent intent = new Intent(_instance, WebViewActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("width", width);
		intent.putExtra("height", height);
		intent.putExtra("path", savePath);
		intent.putExtra("quality", saveQuality);
		intent.putExtra("imgName", saveImgName);
		startActivity(intent);
	}
	
	public void uploadImage(String imgPath){
		sdk.uploadImage(imgPath);
	}
	
	/**
	 * 把数据复制到系统剪切板
	 */
	public static ClipboardManager clipboard = null;
	/**
	 * The copy runs on the UI thread and stores the ClipboardManager in the static clipboard
	 * field. getTextFromClipboard reads from that field, so it returns "" until this method has
	 * run at least once.
	 */
	public void copyTextToClipboard(final String str)
	{	
		_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				clipboard = (ClipboardManager)_instance.getSystemService(CLIPBOARD_SERVICE);
				ClipData textCd = ClipData.newPlainText("data", str);
				clipboard.setPrimaryClip(textCd);
			}
		});
		
	}
	
	/**
	 * 从系统剪切板中获取文本
	 */
	public static String copyText;
	/**
	 * Only plain-text clips are read, from the first item. The read is done on the calling thread,
	 * so Unity's thread gets the text at once.
	 */
	public String getTextFromClipboard()
	{
		// Reset first so that any path that does not read a clip returns an empty string.
		copyText="";
		if(clipboard!=null)
			if (clipboard.hasPrimaryClip() && clipboard
					.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
				copyText=item.getText().toString();
			}
		return copyText;
	}
	
	/**
	 * Logs the uid, then passes every argument unchanged to the SDK proxy.
	 */
	public void getShareInfo(final String uid,final String roleId,final String roleName,final String roleLevel,final String serverId,final String serverName,final String callbackInfo){
		setSdkLog("获取分享信息  getShareInfo:" + uid);
		sdk.getShareInfo(uid, roleId, roleName, roleLevel, serverId, serverName, callbackInfo);
	}

	private SdkShare sdkShare;
	public void share(final String title,final String desc,final String link,final String thumbPath,final String shareList){
		setSdkLog("分享  share:" + shareList);
		sdkShare.share(title, desc, link, thumbPath, shareList);
	}
	
	public void shareImage(final String path,final String shareList){
		setSdkLog("分享图片  share:" + path);
		sdkShare.shareImage(path, shareList);
	}
	
	/**
	 * 保存到相册
	 */
	public void savePng(final String fileName,final String filePath){
		// The source is filePath + fileName + ".png", so filePath must end with a separator. For
		// example, "/sdcard/shots/" and "a" read "/sdcard/shots/a.png" and save it as
		// DCIM/Camera/a.jpg.
		setSdkLog("保存到相册  savePng:" + filePath + fileName + ".png");
		_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Decoding and writing happen on the UI thread. A file that cannot be decoded ends
				// the run silently.
				Bitmap icon_code = BitmapFactory.decodeFile(filePath + fileName + ".png");
				if(icon_code == null) return;
				File f = new File(Environment.getExternalStorageDirectory()+ "/DCIM/Camera");
					if (!f.exists() && !f.isDirectory()) { 
						f.mkdir(); }
					File file = new File(Environment.getExternalStorageDirectory()+ "/DCIM/Camera/" + fileName + ".jpg"); if
					(!file.exists()) {
						try {
							file.createNewFile(); 
							}
						catch (IOException e) {
							e.printStackTrace(); 
							}
					} 
					FileOutputStream fos = null; 
					try {
						fos = new FileOutputStream(file); 
						} 
					catch (FileNotFoundException e) {
						setSdkLog("保存到相册报错 " + "    FileNotFoundException");
					}
					// Unlike the addQRCodeIcon command, a failed open reaches this check, and the
					// toast shown in the else branch reports it.
					if(fos != null){
						// 把位图的压缩信息写入到一个指定的文件中
						icon_code.compress(CompressFormat.JPEG, 100, fos);
							try {
								fos.flush(); 
								} 
							catch (IOException e) {
								setSdkLog("保存到相册报错 " + "      IOException");
							}
							try {
								fos.close();
								} 
							catch (IOException e) {
							}
							icon_code.recycle();
							// 最后通知图库更新 
							Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 
							Uri uri = Uri.fromFile(file);
							intent.setData(uri); _instance.sendBroadcast(intent);
	
							setSdkLog("广播保存到相册");
						}else{
							AlertUtils.toast("找不到本地相册，保存失败！");
						}
			}
		});
	}
	
	/**
	 * 在二维码中心绘制图标，scale为图标相对二维码的比例(0,1]
	 */
	public static Bitmap addQRCodeIcon(Bitmap qrcode, Bitmap icon, float scale){
		// Returns null only when qrcode is null. Returns qrcode itself, untouched, when there is
		// no icon or scale is outside (0, 1].
		if(qrcode == null)
			return null;
		if(icon == null || scale <= 0 || scale > 1)
			return qrcode;
		// Draws on a mutable ARGB_8888 copy, so the caller's QR bitmap is never modified.
		Bitmap bg = qrcode.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bg);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		int bgW = bg.getWidth();
		int bgH = bg.getHeight();
		// The icon is scaled to scale times each side of the QR image, whatever the icon's own
		// aspect ratio.
		int scaleW = (int)(bgW * scale);
		int scaleH = (int)(bgH * scale);
		Rect src = new Rect(0, 0, icon.getWidth(), icon.getHeight());
		// Centers the icon. For example, a 300x300 QR code with scale 0.2 gives scaleW 60 and left
		// = (300-60)/2 = 120, so dst is (120,120,180,180).
		int left = (bgW - scaleW) / 2;
		int top = (bgH - scaleH) / 2;
		Rect dst = new Rect(left, top, left + scaleW, top + scaleH);
		canvas.drawBitmap(icon, src, dst, paint);
		canvas.save();
		canvas.restore();
		return bg;
	}

	private SdkSpeech sdkSpeech;
	private TestSpeech testSpeech = new TestSpeech();
	/**
	 * Each speech and voice method delegates first and logs afterwards, so a delegate that throws
	 * skips its log line.
	 */
	public void startTalk(final String filePath,final String fileName,final String eos,final String volume){//开始说话
		sdkSpeech.startTalk(filePath, fileName, eos, volume);
		setSdkLog("说话startTalk  filePath:" + filePath);
	}
	public void stopTalk(){//结束说话
		sdkSpeech.stopTalk();
		setSdkLog("结束说话stopTalk");
	}
	public void playTalk(final String audioPath){
		sdkSpeech.playTalk(audioPath);
		setSdkLog("语音playTalk  audioPath:" + audioPath);
	}
	public void stopPlayTalk(){
		sdkSpeech.stopPlayTalk();
		setSdkLog("语音停止播放  stopPlayTalk");
	}
	public void pcmToMp3(final String voicePath,final String mp3Path){
		sdk.pcmToMp3(voicePath, mp3Path);
		setSdkLog("语音pcmToMp3  voicePath:" + voicePath + "  mp3Path:" + mp3Path);

	}
	public void uploadVoice(final String roleId,final String serverId,final String voicePath){
		sdk.uploadVoice(roleId, serverId, voicePath);
		setSdkLog("语音uploadVoice  roleId:" + roleId + "  serverId:" + serverId + "  voicePath:" + voicePath);
	}
	public void downloadVoice(final String vcode,final String serverId,final String savePath){
		sdk.downloadVoice(vcode, serverId, savePath);
		setSdkLog("语音downloadVoice  vcode:" + vcode + "  serverId:" + serverId + "  savePath:" + savePath);
	}
	public void setOauthData(String oauthJson){
		sdk.setOauthData(oauthJson);
		setSdkLog("语音setOauthData");
	}
	/*
	 * unity call android
	 */
	//set current screen's brightness value
	public void SetBrightness(int value){
		// Applies the brightness through BrightnessTools and confirms it with a toast that shows
		// the value.
		BrightnessTools.setBrightness(this, value);
		toast("设置当前亮度"+value);
	}
	//get current screen's brightness value
	public void GetCurrentBrightness(){
		// The value is sent back through the getBrightness callback instead of being returned.
		UnityUtils.call("getBrightness", String.valueOf(BrightnessTools.getScreenBrightness(this)));
	}
	/**
	 * Looks up the SIM operator code. Two codes map to the first carrier name, and one code each
	 * maps to the other two. Other codes return "NONE" and log a failure; a null or empty code
	 * returns "NONE" without logging.
	 */
	public String getTelephony(){
		setSdkLog("获取网络运营商");
	    TelephonyManager tel = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
	    String operator=tel.getSimOperator(); 
		if (operator!=null&&operator.length()>0) {
	        if (operator.equals("46000") || operator.equals("46002"))
	        { setSdkLog("当前网络运营商：中国移动"); return "中国移动";}
	        else if (operator.equals("46001")) { setSdkLog("当前网络运营商：中国联通"); return "中国联通";}
	        else if (operator.equals("46003")) {setSdkLog("当前网络运营商：中国电信"); return "中国电信";}
	        else { setSdkLog("获取网络运营商失败"); return "NONE";}     
	    }
	    else 
	    	return "NONE";
	}
	
	//<SDKProxy>
	private SDKProxy sdk = new SDKProxy_fn();
	
	/**
	 * Every SDK-facing method below delegates to this SDKProxy_fn instance.
	 */
	public boolean isSDKEnabled(){
		return sdk.isSDKEnabled();
	}
	public void SetSDKEnabled(boolean able){
		sdk.SetSDKEnabled(able);
	}
	/**
	 * Each platform getter logs its value before returning it, when debug logging is on.
	 */
	public String getPlatformId(){
		String id = sdk.getPlatformId();
		setSdkLog("当前平台id："+id);
		return id;
	}
	public String getPlatformTag(){
		String tag = sdk.getPlatformTag();
		setSdkLog("当前平台tag："+tag);
		return tag;
	}
	public String getRawFNPid(){
		String id = sdk.getRawFNPid();
		setSdkLog("当前平台RawFNPid："+id);
		return id;
	}
	public String getRawFNPTag(){
		String tag = sdk.getRawFNPTag();
		setSdkLog("当前平台RawFNPTag："+tag);
		return tag;
	}
	public String getSyChannel(){
		String channel = sdk.getSyChannel();
		setSdkLog("当前平台渠道channel："+channel);
		return channel;
	}
	public String getFNGid(){
		String fnId = sdk.getFNGid();
		setSdkLog("当前平台fnId："+fnId);
		return fnId;
	}
	/**
	 * Returns before the SDK is initialized, because the work is only queued on the UI thread.
	 */
	public void initSDK(){
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.initSDK();
			}
		});
		
	}
	public void checkAppVersion(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.checkAppVersion();
			}
		});
		
	}
	/**
	 * The first log line is written on the calling thread. The "done" line is written on the UI
	 * thread after sdk.login returns.
	 */
	public void login(){
		setSdkLog("登录游戏");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.login();
				setSdkLog("登录游戏完成");
			}
		});
	
	}
	public void switchUser(){
		setSdkLog("切换帐号");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.switchUser();
				setSdkLog("切换帐号完成");
			}
		});
		
	}
	public void logout(){
		setSdkLog("注销游戏");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.logout();
				setSdkLog("注销游戏完成");
			}
		});
	
	}
	public void log(final String type,final String suid,final String roleId,final String roleName,final String roleLevel,final String serverId,final String serverName){
		setSdkLog("游戏日志-type："+type+",suid:"+suid+",roleId:"+roleId+",roleName:"+roleName+",roleLevel:"+roleLevel+",serverId:"+serverId+",serverName:"+serverName);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.log(type, suid, roleId, roleName, roleLevel, serverId, serverName);
				 // The role id is stored only after the SDK log call returns on the UI thread.
				 myRoleId = roleId;
			}
		});
	
		
	}
	public void pay(final String money,final String coinName,final String rate,final String productId,final String productName,final String productCount,final String suid,final String serverId,final String roleId,final String roleName,final String roleLevel,final String callbackInfo){
		setSdkLog("游戏充值-money："+money+",coinName:"+coinName+",rate:"+rate+",productId:"+productId+",productName:"+productName+",productCount:"+productCount+",suid:"+suid+",serverId:"+serverId+",roleId:"+roleId+",roleName:"+roleName+",roleLevel:"+roleLevel+",callbackInfo:"+callbackInfo);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.pay(money, coinName, rate, productId, productName, productCount, suid, serverId, roleId, roleName, roleLevel, callbackInfo);
				setSdkLog("充值完成");
			}
		});
		
		
	}
	public void showAssistant(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.showAssistant();
				setSdkLog("显示小助手:showAssistant()");
			}
		});
		
	}
	public void closeAssistant(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.closeAssistant();
				setSdkLog("关闭小助手:closeAssistant()");
			}
		});
		
	}
	public void exit(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.exit();
				sdkShare.exit();
				// Resets the accumulated debug log buffer to its starting text.
				SdkLogger.sdkLog = "sdk log";
			}
		});
	}
	public void showExitDialog(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.showExitDialog();
			}
		});
	}
	//当手机点击返回按钮时调用此方法，用以弹出游戏退出界面，请在手机点击返回按钮时首先调用此方法
	public void onKeycodeBack(){
		
		// Posted to the UI thread, like the other SDK calls.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.onKeycodeBack();
			}
		});
		
	}
	
	/**
	 * The default callback object is changed on the UI thread, so callbacks already queued there
	 * use the old value.
	 */
	public void setDefaultCallbackGameObj(final String gameObj){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityUtils.setDefaultCallbackGameObj(gameObj);
			}
		});
	}
	
	/**
	 * Lets any thread show a toast by moving the call onto the UI thread.
	 */
	public void toast(final String msg){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertUtils.toast(msg);
			}
		});
	}
	
	public void showConfirm(final String title, final String msg, final String okLabel, final String cancelLabel, final String callback){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertUtils.showConfirm(title, msg, okLabel, cancelLabel, callback);
			}
		});
	}
	
  /**
   * Returns "1" when there is no active network or it is unavailable, and "2" when it is available
   * but Wi-Fi is not. It returns "3" whenever the Wi-Fi network reports itself available,
   * whichever network is active.
   */
  public String getNetworkStatus(){
	    String networkstatus = "1";
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
        	if(mNetworkInfo.isAvailable()){
        		networkstatus = "2";
        		NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        		if (mWiFiNetworkInfo != null) {
        			if(mWiFiNetworkInfo.isAvailable()){
        				networkstatus = "3";
        			}
        		}
        		else{
        			networkstatus = "2";
        		}
        	}
        	else{
        		networkstatus = "1";
        	}
        }
        else{
        	networkstatus = "1";
        }
        return networkstatus;
	}
	
	/**
	 * The int versionCode is returned as a string; "unknow" is returned if the lookup throws.
	 */
	public String getVersionCode(){
	    String version = "unknow";
		try{
	    	version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "";
	    }catch(Exception e){
	    }
		return version;
	}
	
	public String getVersionName(){
	    String version = "unknow";
		try{
	    	version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	    }catch(Exception e){
	    }
		return version;
	}


	/**
	 * Returns "Yes" when the auto-rotate setting is non-zero. A missing setting defaults to 0,
	 * which gives "No".
	 */
	public String GetRotationSetting()
	{
		String state = "No";
		if(Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0)
		{
			state = "No";
		}
		else
		{
			state = "Yes";
		}
		return state;
	}

	/**
	 * Each change to the auto-rotate setting sends the current "Yes"/"No" value to Unity. The
	 * Handler is created when the activity is constructed, so the callbacks run on that thread's
	 * looper.
	 */
	private final ContentObserver mRotateMonitor = new ContentObserver(new Handler()) {
		@Override public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				UnityUtils.call("RotateSetChangeCallBack", GetRotationSetting());
			}
	};
	
	/**
	 * Registered in onStart and removed in onStop, so the observer reports changes only while the
	 * activity is started.
	 */
	private void RegRotationSettingReceiver()
	{
		Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
		getContentResolver().registerContentObserver(uri, false, mRotateMonitor);
	}
	
	/**
	 * Must stay paired with RegRotationSettingReceiver; it is called from onStop.
	 */
	private void unRegRotationSettingReceiver()
	{
		getContentResolver().unregisterContentObserver(mRotateMonitor);
	}
	//4399新加功能
	public void showCustomerService(){
		// Each assistant method builds a params object with its own function code and invokes the
		// same special function on the UI thread. The returned code and message are only logged.
		setSdkLog("调用客服接口");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNParams params = new SsjjFNParams();
				params.addObj("4399_api_assi_funcs", 2003);
                SsjjFNSpecial.getInstance().invoke(_instance,"4399AssiSupportFunc", params, new SsjjFNListener() {
                    @Override
                    public void onCallback(int code, String msg, SsjjFNParams data) {
                        setSdkLog("客服接口返回code："+code +",msg:"+msg);
                    }
                });
			}
		});
	}
	public void showUserCenter(){
		// The support check is only logged; the invoke below runs whatever it returns.
		boolean result  = SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.FUNC_showUserCenter);
		setSdkLog("调用个人中心接口result:"+result);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNParams params = new SsjjFNParams();
				params.addObj("4399_api_assi_funcs", 3001);
               SsjjFNSpecial.getInstance().invoke(_instance,"4399AssiSupportFunc", params, new SsjjFNListener(){

                   @Override
                   public void onCallback(int code, String msg, SsjjFNParams data) {
                	   setSdkLog("个人中心接口返回code："+code +",msg:"+msg);
                   }
            	
                });
			}
		});
		
	}
	
	public void showBBS(){
		boolean result  = SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.FUNC_showBBS);
		setSdkLog("调用论坛接口result:"+result);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNParams params = new SsjjFNParams();
				params.addObj("4399_api_assi_funcs", 3002);
                SsjjFNSpecial.getInstance().invoke(_instance,"4399AssiSupportFunc", params, new SsjjFNListener(){
                    @Override
                    public void onCallback(int code, String msg, SsjjFNParams data) {
                    	setSdkLog("论坛接口code："+code +",msg:"+msg);
                    }
                });
			}
		});
	}
	 public void showHomeWeb(){
		 	setSdkLog("调用官网接口");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SsjjFNParams params = new SsjjFNParams();
					params.addObj("4399_api_assi_funcs", 3004);
	                SsjjFNSpecial.getInstance().invoke(_instance,"4399AssiSupportFunc", params, new SsjjFNListener(){
                    @Override
                    public void onCallback(int code, String msg, SsjjFNParams data) {
                    	setSdkLog("官网接口返回code："+code +",msg:"+msg);
                    }
					});
				}
			});
	    }

	 public void showGift(){
		 	setSdkLog("调用礼包接口");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SsjjFNParams params = new SsjjFNParams();
					params.addObj("4399_api_assi_funcs", 3006);
	                SsjjFNSpecial.getInstance().invoke(_instance,"4399AssiSupportFunc", params, new SsjjFNListener(){
                    @Override
                    public void onCallback(int code, String msg, SsjjFNParams data) {
                    	setSdkLog("礼包接口返回code："+code +",msg:"+msg);
                    }
                });
				}
			});

	    }
	 public void showSociety(){
			setSdkLog("调用圈子接口");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SsjjFNParams params = new SsjjFNParams();
					params.addObj("4399_api_assi_funcs", 5001);
	                SsjjFNSpecial.getInstance().invoke(_instance,"4399AssiSupportFunc", params, new SsjjFNListener(){
                    @Override
                    public void onCallback(int code, String msg, SsjjFNParams data) {
                    	setSdkLog("圈子接口返回code："+code +",msg:"+msg);
                    }
                });
				}
			});
	    }
	 
	/**
	 * Passes straight through to the SDK proxy with no thread switch.
	 */
	public boolean isSurportChuShouTv()
	{
		return sdk.isSurportChuShouTv();
	}
	public void openChuShouTv()
	{
		sdk.openChuShouTv();
	}
	public boolean isSurportPopPage()
	{
		return sdk.isSurportPopPage();
	}
	public void openPopPage()
	{
		sdk.openPopPage();
	}
	public void openJingmoAccount()
	{
		setSdkLog("openJingmoAccount1");
		sdk.openJingmoAccount();
	}

	    /**
	     * Sets the static log path and debug flag, then forwards the flag to tlogSetDebug as the
	     * string "true" or "false".
	     */
	    public void initSdkLog(String path,boolean isOpen){
	    	SdkLogger.sdkLogPath = path;
	    	SdkLogger.IsOpenDebug = isOpen;
	    	if(SdkLogger.IsOpenDebug){
	    		tlogSetDebug("true");
	    	}else{
	    		tlogSetDebug("false");
	    	}
	    }
		public String getSdkLog()
		{
			return SdkLogger.sdkLog;
		}
		/**
		 * Does nothing unless debug is on. Otherwise it appends a newline and the text to the
		 * static buffer and writes the buffer out. The buffer keeps growing until exit() resets
		 * it.
		 */
		public void setSdkLog(final String log)
		{
			if(SdkLogger.IsOpenDebug){
				SdkLogger.sdkLog += "\n";
				SdkLogger.sdkLog += log;
				SdkLogger.writeSDKLog();
			}
	    }
		
		private boolean isSurportHandshank = true;
		/**
		 * The cached field is overwritten by a fresh SDK query on every call.
		 */
		public boolean isSurportHandshank(){
			isSurportHandshank = SsjjFNSDK.getInstance().isSurportFunc("handshank");
			if(isSurportHandshank){
				SdkLogger.log("sdk支持手柄操作");
			}else{
				SdkLogger.log("sdk不支持手柄操作");
			}
			return isSurportHandshank;
		}
		public void handshankListener(){
			sdk.handshankListener();
		}
		public void handshankShowButton(){
			 sdk.handshankShowButton();
		}
		public void handshankHideButton(){
			sdk.handshankHideButton();
		}
		
		/**
		 * If the SDK offers the key hook and invoke returns true, the event is consumed. Otherwise
		 * normal dispatch continues through super. superResult is always passed as false.
		 */
		@Override
	    public boolean dispatchKeyEvent(KeyEvent event) {
	    	boolean ret = false;
	    	if(SsjjFNSDK.getInstance().isSurportFunc("handshank_dispatchKeyEvent")){
	    		SsjjFNParams params = new SsjjFNParams();
	        	params.addObj("KeyEvent", event);
	        	params.addObj("superResult", ret);
	        	if( SsjjFNSDK.getInstance().invoke(this,"handshank_dispatchKeyEvent", params, null) ){
	        		return true;
	        	}
	    	}
	        return super.dispatchKeyEvent(event);
	    }
	    
	    /**
	     * Unlike key events, when the hook is supported the SDK's result is returned directly and
	     * super is never called.
	     */
	    @Override
	    public boolean dispatchGenericMotionEvent(MotionEvent event) {
	    	boolean ret = false;
	    	if(SsjjFNSDK.getInstance().isSurportFunc("handshank_dispatchGenericMotionEvent")){
	    		SsjjFNParams params = new SsjjFNParams();
	        	params.addObj("MotionEvent", event);
	        	params.addObj("superResult", ret);
	        	ret = SsjjFNSDK.getInstance().invoke(this,"handshank_dispatchGenericMotionEvent", params, null);
	    	}else{
	    		ret = super.dispatchGenericMotionEvent(event);
	    	}
	        return ret;
	    }
	    
	    /**
	     * Same routing as dispatchGenericMotionEvent: the SDK hook replaces super when it is
	     * supported.
	     */
	    @Override
	    public boolean onGenericMotionEvent(MotionEvent event) {
	    	boolean ret = false;
	    	if(SsjjFNSDK.getInstance().isSurportFunc("handshank_onGenericMotionEvent")){
	    		SsjjFNParams params = new SsjjFNParams();
	        	params.addObj("MotionEvent", event);
	        	params.addObj("superResult", ret);
	        	ret = SsjjFNSDK.getInstance().invoke(this, "handshank_onGenericMotionEvent", params, null);
	    	}else{
	    		ret = super.onGenericMotionEvent(event);
	    	}
	        return ret;
	    }
	    
	    public void tlog(int level, String threshold){
	    	sdk.tlog(level, threshold);
	    	setSdkLog("code:"+level+",value:"+threshold);
	    }
	    /**
	     * The flag is passed as a string under the "debug" key, with no listener.
	     */
	    public void tlogSetDebug(String isOpen){
	    	SsjjFNParams params =new SsjjFNParams();
        	params .add("debug", isOpen);
        	SsjjFNSDK.getInstance().invoke(this, "tlogSetDebug", params, null);
	    }
	//----------------------------------------------------------------------------------------游戏 界面
	    private static Handler mHandle = new Handler();
		
		
	    /**
	     * Captures the decor view's current flags; see the order rule in onCreate.
	     */
	    private void GetDefaultModel()
	   	{
	   		defaultModel = getWindow().getDecorView().getSystemUiVisibility();
	   	}
	    private void ResetDefaultModel()
	   	{
	   		getWindow().getDecorView().setSystemUiVisibility(defaultModel);
	   	}
	    private boolean isEnableImeersionModel()
	   	{
	   		// IMMERSIVE_STICKY exists from KitKat, so below that immersion is treated as disabled.
	   		return enableImmersionModel && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	   	}
	   	//---------------
	   	private Boolean InBaseFullScreenModel()
	   	{
	   		// Exact equality: any extra flag, such as IMMERSIVE_STICKY, makes this false.
	   		return getWindow().getDecorView().getSystemUiVisibility() == baseFullScreenModel;
	   	}
	   	private Boolean InImmersionModel()
	   	{
	   		return getWindow().getDecorView().getSystemUiVisibility() == ImmersionModel;
	   	}
	    //--------------
	    private int hideDelayTime = 2000;
	    /**
	     * Switched by SetEnableImeersionModel. It is checked together with the API level in
	     * isEnableImeersionModel.
	     */
	    private boolean enableImmersionModel = true;
	    private boolean continueHideNavigation = true;
	    private int defaultModel;
	    /**
	     * Hides the status and navigation bars and lays content out behind them. ImmersionModel
	     * adds IMMERSIVE_STICKY on top.
	     */
	    private int baseFullScreenModel = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	    		| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	    		| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	    		| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	    		| View.SYSTEM_UI_FLAG_FULLSCREEN
	    		| View.SYSTEM_UI_FLAG_LOW_PROFILE;
	    private int ImmersionModel = baseFullScreenModel | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	    
	    public void SetEnableImeersionModel(boolean val)
	   	{
	   		enableImmersionModel = val;
	   	}
	    
	    /**
	     * getActionBar can return null when the theme has no action bar. The resulting exception
	     * is caught by HideNavigation, after the flags have already been set.
	     */
	    private void HideActionBar()
	    {
	    	ActionBar actionBar = getActionBar();
	    	actionBar.hide();
	    }
	    
	    private void SetBaseFullScreen()
	   	{
	   		try
	   		{
	   			// Immersion flags differ from the base value, so in immersion mode this replaces
	   			// them with the base set without IMMERSIVE_STICKY.
	   			if(!InBaseFullScreenModel())
	   				getWindow().getDecorView().setSystemUiVisibility(baseFullScreenModel);
	   		}
	   		catch(Exception e){}
	   	}
	    
	    private void HideNavigation()
	    {
	    	try
	    	{
	    		// Acts only when immersion is enabled, the device is on KitKat or later, and the
	    		// exact immersion flags are not already set.
	    		if(isEnableImeersionModel() && !InImmersionModel())
	        	{
	        		getWindow().getDecorView().setSystemUiVisibility(ImmersionModel);
	        		HideActionBar();
	        	}
	    	}
	    	catch(Exception e){}
	    }
	    //--------
	    
	    public void StartNavHideTimer(int time)
	    {
	    	// Each call posts the shared runnable after time milliseconds and stores that delay
	    	// for its repeats.
	    	continueHideNavigation = true;
	    	hideDelayTime = time;
	    	mHandle.postDelayed(runnable, hideDelayTime);
	    }
	    
	    /**
	     * Does not remove queued callbacks. The next queued run sees the flag is false and stops
	     * without reposting.
	     */
	    public void EndNavHideTimer()
	    {
	    	continueHideNavigation = false;
	    }
	    //-------
	    private Runnable runnable = new Runnable(){
	        // Reposts itself before hiding, so the cycle continues every hideDelayTime
	        // milliseconds until EndNavHideTimer clears the flag.
	        public void run() {
	        	try
	        	{
	        		if(continueHideNavigation)
	        		{
	        			mHandle.postDelayed(this, hideDelayTime);
		        		HideNavigation();  
	        		}
	        	}
	        	catch(Exception e){}
	        } 
	    };
	    //
	    private void ShowScreenChange(){
	    	// 布局变化时延迟重新隐藏导航栏，并通知Unity更新背景尺寸
	    	final View activityView = findViewById(android.R.id.content).getRootView();  
	    	// Each global layout pass queues its own delayed re-hide and calls UpdateBGSize at
	    	// once, so several layouts in a row queue several hides.
	    	activityView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
	    	   @Override  
	    	   public void onGlobalLayout() {
	    		   mHandle.postDelayed(new Runnable(){
	   	                public void run() {  
	   	                   if(isEnableImeersionModel())
	   	                   HideNavigation();
	   	                } 
	   	            }, hideDelayTime);
	    		   UnityUtils.call("UpdateBGSize", "");
	    	   }  
	    	});
	    }
	    /**
	     * The CPU queries pass straight through to CpuManager.
	     */
	    public String GetMaxCpuFreq(){
	    	return CpuManager.GetMaxCpuFreq();
	    }
	    public String GetMinCpuFreq(){
	    	return CpuManager.GetMinCpuFreq();
	    }
	    public String GetCurCpuFreq(){
	    	return CpuManager.GetCurCpuFreq();
	    }
	    public String GetCpuName(){
	    	return CpuManager.GetCpuName();
	    }
	    //-------
	    private ActivityManager mActivityManager= null;
	    public String GetFreeMem(){
	    	 if(mActivityManager == null)
	    		 mActivityManager  = (ActivityManager) getSystemService(ACTIVITY_SERVICE);  
	        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
	        mActivityManager.getMemoryInfo(memoryInfo);  
	        long memSize = memoryInfo.availMem;
	        // availMem is in bytes and is converted to whole MiB. For example, 1610612736 becomes
	        // 1536.
	        return String.valueOf(memSize / 1024 / 1024);
	    }
	    /**
	     * Debug.MemoryInfo reports sizes in kilobytes. Only this process's id is queried, so index
	     * 0 is its entry.
	     */
	    public int GetTotalPrivateDirtyMem(){
	    	 if(mActivityManager == null)
	    		 mActivityManager  = (ActivityManager) getSystemService(ACTIVITY_SERVICE);  
	        int pid = android.os.Process.myPid();  
	        int[] memids = new int[] { pid };
	        Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(memids);  
	        int totalMem = memoryInfo[0].getTotalPrivateDirty();
	        return totalMem;
	    }
	    /**
	     * Total proportional set size of this process, in kilobytes.
	     */
	    public int GetTotalPssMem() {
	        if (mActivityManager == null)  {
	        	mActivityManager  = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	        }
	        int pid = android.os.Process.myPid();  
	        int[] memids = new int[] { pid };
	        Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(memids);  
	        int totalMem = memoryInfo[0].getTotalPss();
	        return totalMem;
	    }
	    public int GetTotalSharedDirtyMem(){
	    	if(mActivityManager == null)  {
	    		mActivityManager  = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    	}
	    	int pid = android.os.Process.myPid();  
	    	int[] memids = new int[] { pid };
	    	Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(memids);  
	    	int totalMem = memoryInfo[0].getTotalSharedDirty();
	    	return totalMem;	
	    }
	//----------------------------------------------------------------------------------------生命周期 区
	    
	    @Override  
		protected void onNewIntent(Intent intent) {  
			// Each lifecycle override calls super before forwarding to the SDK proxy.
			super.onNewIntent(intent);  
			     
			sdk.onNewIntent(intent);
		} 
	    
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	super.onActivityResult(requestCode, resultCode, data);
	    	sdk.onActivityResult(requestCode, resultCode, data);
	    }

	    /**
	     * Starts watching the rotation setting; onStop stops it.
	     */
	    @Override
		protected void onStart() {
			super.onStart();
			sdk.onStart();
			RegRotationSettingReceiver();
		}
		
		@Override
		protected void onRestart() {
			super.onRestart();
			sdk.onRestart();
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			sdk.onResume();
			// Any open edit box is dismissed, which tells Unity the input was cancelled. Immersion
			// is then re-applied.
			hideditBoxMessage();
			HideNavigation();
		}

		@Override
		protected void onPause() {
			super.onPause();
			sdk.onPause();
		}
		
		@Override
		protected void onStop() {
			super.onStop();
			sdk.onStop();
			unRegRotationSettingReceiver();
		}
		
		@Override
		protected void onDestroy() {
			// Failures in super, the SDK or speech teardown are swallowed so the receivers below
			// are still unregistered and the player released.
			try{
				super.onDestroy();
				sdk.onDestroy();
				sdkSpeech.destroy();
			}catch (Exception e) {
			}
			// The receivers and the player are cleaned up after the try block so they are handled
			// even if it throws.
			BroadcastReceiverManager.UnregisterAllReceiver(_instance);
			unregisterReceiver(mReceiver);
			unregisterReceiver(batteryChangedReceiver);
			mplayer.release();
		}
//--------------------------------------------------------------------------------------- 编辑区 
	    private static final int SHOW_EDITBOX = 1;
	    /**
	     * Static and assigned in onCreate; only SHOW_EDITBOX messages are handled.
	     */
	    private static Handler handler ;
	    /**
	     * Reused between shows and set to null by hideditBoxMessage, so the next show creates a
	     * new dialog.
	     */
	    Cocos2dxEditBoxDialog showdialog;
	    /**
	     * Every numeric string is parsed on the caller's thread. Any parse failure sends
	     * CanelInput to Unity and shows a toast instead of posting the message.
	     */
	    public void showeditBox(String content,String strmaxlength,String strx,String stry,String size,String strwidth,String strheight,String strsingle){
	    	try{
	    		Message tempMsg = new Message();
		    	tempMsg.what = SHOW_EDITBOX;
		    	int x = Integer.parseInt(strx);
		    	int y = Integer.parseInt(stry);
		    	int maxlength = Integer.parseInt(strmaxlength);
		    	int fontsize = Integer.parseInt(size);
		    	int width = Integer.parseInt(strwidth);
		    	int height = Integer.parseInt(strheight);
		    	int single = Integer.parseInt(strsingle);
		    	// Packs the parsed values with a plain-text input type and no IME action for the
		    	// UI thread.
		    	tempMsg.obj = new Cocos2dxEditBoxDialog.EditBoxMessage(content,0,InputType.TYPE_CLASS_TEXT,EditorInfo.IME_NULL,maxlength,x,y,fontsize,width,height,single);
		    	handler.sendMessage(tempMsg);
			}catch(Exception e){
				UnityUtils.call("CanelInput", "");
				toast(e.getMessage());
	        }
	    }
	    /**
	     * When the dialog closes, restores the original UI flags if immersion is off, or re-hides
	     * the navigation bar if it is on.
	     */
	    private void SetDismissListener(){
	    	showdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
		    		if(!isEnableImeersionModel())
					{
						ResetDefaultModel();
					}
					else
					{
						HideNavigation();
					}
				}
			});
	    }
	    
	    private void showeditBoxMessage(Message msg){
	    	try{
	    		Cocos2dxEditBoxDialog.EditBoxMessage editBoxMessage = (Cocos2dxEditBoxDialog.EditBoxMessage)msg.obj;
	 	    	// An existing dialog only has its content, length, position, size and dimensions
	 	    	// updated. The single-line setting is applied only when a dialog is created.
	 	    	if (showdialog != null) {
	 	    		showdialog.UpdateLayoutParams(
	 	    			editBoxMessage.content,
	 	    			editBoxMessage.maxLength,
	 	    			editBoxMessage.posx,
	 	    			editBoxMessage.posy,
	 	    			editBoxMessage.size,
	 	    			editBoxMessage.width,
	 	    			editBoxMessage.height);
	 	        } else {
	 	        	showdialog = new Cocos2dxEditBoxDialog(
	 					this, 
	 					"", 
	 					editBoxMessage.content, 
	 					EditorInfo.IME_ACTION_DONE, 
	 					InputType.TYPE_CLASS_TEXT,
	 					InputType.TYPE_NULL,
	 					editBoxMessage.maxLength,
	 					editBoxMessage.posx,
	 	    			editBoxMessage.posy,
	 	    			editBoxMessage.size,
	 	    			editBoxMessage.width,
	 	    			editBoxMessage.height,
	 	    			editBoxMessage.single);//single
	 				
	 				// The dismiss listener is attached once, when a new dialog is created.
	 				SetDismissListener();
	 	        }
	 	        showdialog.show();
	     	}catch(Exception e){
	     		UnityUtils.call("CanelInput", "");
	 			toast(e.getMessage());
	         }
	    }
	    
	    /**
	     * Dismissing fires the dismiss listener, which resets the system UI. Unity then gets
	     * CanelInput only if a dialog existed.
	     */
	    public void hideditBoxMessage(){
	    	if (showdialog != null) {
	    		showdialog.dismiss();
	    		showdialog=null;
	        	UnityUtils.call("CanelInput", "");
	        }
	    }
	    
	    /**
	     * Returns the public DCIM directory path on shared storage.
	     */
	    public String getCameraPath()
	   	{
	   		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
	   	}
	    
	    /**
	     * Inserts the image into MediaStore and then broadcasts a scan for the path. If the file
	     * is missing, only a stack trace is printed and the broadcast is still sent.
	     */
	    public void RefreshGalleryForFile(String path)
		{
				    try {
				    	MediaStore.Images.Media.insertImage(getContentResolver(), path, null,null);
				    } catch (FileNotFoundException e) {
				        e.printStackTrace();
				    }
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
		}
	    
	    public void CopyTextToPhone(final String text)
	   	{
	   		// Moves to the UI thread through Unity's current activity. The static clipboard field
	   		// is not set here, so getTextFromClipboard is unaffected.
	   		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){

	   			@SuppressLint("NewApi")
				public void run()
	           {
	                ClipboardManager cb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
	                ClipData clipData = ClipData.newPlainText("simple text", text);
	                cb.setPrimaryClip(clipData);
	            }
			});
	   	}
/*
 	  *  
 	  *  4399 微信分享 区
 	  */
	    public void InitWXAPI(String appID){
	    }
	    
	    /**
	     * Returns null if the package lookup fails.
	     */
	    private Drawable getAppIcon() {  
	  	   
	        Drawable drawable = null;  
	        try {  
	            ApplicationInfo info = this.getPackageManager().getApplicationInfo( this  
	                    .getPackageName(), 0);  
	            drawable = info.loadIcon(this.getPackageManager());  
	        } catch (PackageManager.NameNotFoundException e) {  
	            e.printStackTrace();  
	        }  
	        return drawable;  
	  
	    }
	    
	    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {  
	        ByteArrayOutputStream output = new ByteArrayOutputStream();  
	        // PNG is lossless, so the quality value of 100 has no effect. The bitmap can be
	        // recycled right after compress because its bytes are already in the stream.
	        bmp.compress(CompressFormat.PNG, 100, output);  
	        if (needRecycle) {  
	            bmp.recycle();  
	        }  
	        
	        byte[] result = output.toByteArray();  
	        try {  
	            output.close();  
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }  
	  
	        return result;  
	    }
	    
	    /**
	     * Appends the current time in milliseconds to type, or returns only the digits when type
	     * is null.
	     */
	    private String buildTransaction(final String type) {  
	        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
	    }
/**
 * BUgly 平台区
 * 
 */
	    public void InitBugly(String appID, String appKey, boolean isDebug){
	    	
	    	// Starts crash reporting with the app id and debug flag; appKey is not passed on.
	    	CrashReport.initCrashReport(this, appID, isDebug);
	    }
	    
	    public void TestBuglyCrash(){
	    	// Triggers the library's test crash, which ends the app.
	    	CrashReport.testJavaCrash();
	    }
/**
 * QQ 信鸽推送
 */
	    public void XGRegisterPush(){
			Context context = getApplicationContext();
			// Registers this device for push without an account; the overload below binds an
			// account.
			XGPushManager.registerPush(context); 
		}
	    
		/**
		 * Registers the device for push and binds it to the given account.
		 */
		public void XGRegisterPush(String account){
			Context context = getApplicationContext();
			XGPushManager.registerPush(context, account); 
		}
		
		public void XGUnregisterPush(){
			Context context = getApplicationContext();
			XGPushManager.unregisterPush(context);
		}
		
		public void XGSetTag(String tagName){
			Context context = getApplicationContext();
			XGPushManager.setTag(context, tagName);
		}
		
		public void XGDeleteTag(String tagName){
			Context context = getApplicationContext();
			XGPushManager.deleteTag(context, tagName);
		}
		
		/**
		 * Returns the push token held by the push library's config for this app context.
		 */
		public String XGGetToken(){
			Context context = getApplicationContext();
			return XGPushConfig.getToken(context);
		}
}
