/*
 * A default platform-SDK bridge in which nearly every call does nothing and every query returns a
 * fixed value: "0" for the id getters, "novalue" for the tag getters, false for the capability
 * checks and an empty string for the share list. Only two methods act. exit ends the app's own
 * process, and onKeycodeBack asks the player to confirm before calling exit. Because the dialog
 * calls exit through SDKProxy.this, a subclass that overrides exit also changes what the dialog's
 * confirm button does.
 */
package com.galvifen.sy4399;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

public class SDKProxy {
	
	/**
	 * No state is kept here, so isSDKEnabled reports false whatever value was passed in.
	 */
	public void SetSDKEnabled(boolean enable){
	}
	
	public boolean isSDKEnabled(){
		return false;
	}

	/*
	 * 初始化
	 */
	public void initSDK() {
	}

	/*
	 * 获取平台id
	 */
	public String getPlatformId() {
		// The id getters return the text "0" rather than a number, and getRawFNPid, getSyChannel
		// and getFNGid give the same default.
		return "0";
	}

	/*
	 * 获取平台标记
	 */
	public String getPlatformTag() {
		return "novalue";
	}

	/*
	 * 获取原始平台id
	 */
	public String getRawFNPid() {
		return "0";
	}

	/*
	 * 获取原始平台标记
	 */
	public String getRawFNPTag() {
		return "novalue";
	}

	/*
	 * 获取渠道id
	 */
	public String getSyChannel() {
		return "0";
	}

	/*
	 * 获取fngid
	 */
	public String getFNGid() {
		return "0";
	}

	public void checkAppVersion() {
	}

	/*
	 * 登录
	 */
	public void login() {
	}

	/*
	 * 切换用户
	 */
	public void switchUser() {
	}

	/*
	 * 注销
	 */
	public void logout() {
	}

	/*
	 * 统计
	 */
	public void log(String type, String suid, String roleid, String roleName,
			String roleLevel, String serverid, String serverName) {
	}

	/*
	 * 支付
	 */
	public void pay(String money, String coinName, String rate,
			String productId, String productName, String productCount, String suid,
			String serverId, String roleId, String roleName, String roleLevel,
			String callbackInfo) {

	}

	/*
	 * 小助手
	 */
	public void showAssistant() {
	}

	public void closeAssistant() {
	}

	public void tlog(int event_id, String json_params) {
	}

	/*
	 * 退出
	 */
	public void exit() {
		// Killing the process by its own pid ends the whole app at once, so any work that must
		// finish, such as saving game state, has to happen before this call.
		Process.killProcess(Process.myPid());
	}

	public void showExitDialog() {
	}

	/*
	 * 上传图片
	 */
	public void uploadImage(String path) {
		
	}

	/*
	 * 获取分享信息
	 */
	public void getShareInfo(String uid, String roleid, String rolename,
			String rolelevel, String serverid, String servername, String shareid) {
		
	}
	
	/**
	 * pcmToMp3
	 * @param pcmpath
	 * @param mp3path
	 */
	public void pcmToMp3(String pcmpath, String mp3path){
	}
	
	/**
	 * 上传音频
	 */
	public void uploadVoice(String roleid, String serverid, String path){
		
	}
	
	/**
	 * 下载音频
	 */
	public void downloadVoice(String url, String roleid, String path){
		
	}
	
	/**
	 * 返回键
	 */
	public void onKeycodeBack(){

		// The dialog is built on MainActivity.getInstance(). show() returns at once, and the
		// player's choice arrives later through the two button listeners.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
		builder.setMessage("确定退出游戏吗？");
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SDKProxy.this.exit();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling only closes the dialog, and nothing reports this choice back to the
				// game.
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public void setOauthData(String jsonData){
		
	}
	/**
	 * 检测手机绑定
	 */
	public void checkPhoneBinding(){
	}
	
	/**
	 * 定位
	 */
	public void registerLocationListener(String type, String interval, String level, String cache){
	}

	public void handshankListener(){
	}
	
	public void handshankShowButton(){
	}

	public void handshankHideButton(){
	}


	public boolean isSurportChuShouTv(){
		return false;
	}

	public void openChuShouTv(){
	}
	
	/**
	 * 是否支持弹窗页面
	 */
	public boolean isSurportPopPage(){
		return false;
	}

	/**
	 * 打开弹窗页面
	 */
	public void openPopPage(){
	}

	public void openJingmoAccount(){

	}

	public void checkShareImageTemplate(String shareid, String roleid, String rolename,
										String rolelevel, String serverid, String servername){

	}

	/**
	 * 创建分享图片
	 */
	public void createShareImage(String[] keys, String[] paths){

	}

	/**
	 * 支持调用充值接口
	 */
	public void isSurportRecharge(){

	}


	public SDKProxy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	
	public void onStart(){
	}
	
	public void onRestart(){
	}
	
	public void onResume() {

	}

	public void onPause() {

	}

	public void onStop() {

	}

	public void onDestroy() {

	}

	public void shartInit(){}
	/**
	 * An empty string rather than null is returned, so callers can use the result without a null
	 * check.
	 */
	public String getSharelist() {return "";}
	public void shartLinkTo(String linkSubject, String linkBody, String shareUrl, String thumbPath, String shareTo){}
	public void shartImageTo(String imgPath, String shareTo){}
}
