/*
 * Wraps UnityPlayer.UnitySendMessage, passing a method name and one string to a game object held
 * in shared static state. Once that target is changed, every later call uses it.
 */
package com.galvifen.sy4399;

import com.unity3d.player.UnityPlayer;

/**
 * Answers to Unity go to one game object, "Main Camera" until setDefaultCallbackGameObj names
 * another.
 */
public class UnityUtils {
	private static String defaultCallbackGameObj = "Main Camera";

	public static void setDefaultCallbackGameObj(String gameObj) {
		defaultCallbackGameObj = gameObj;
	}

	public static void call(String method, String msg) {
		UnityPlayer.UnitySendMessage(defaultCallbackGameObj, method, msg);
	}
}
