package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's player: no game objects run here. Each UnitySendMessage is printed on one
 * line, "gameObject.method(message)", and kept in sent, where the start and the tests read it.
 */
public class UnityPlayer {
	public static Activity currentActivity;
	public static final List<String> sent = new ArrayList<String>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + "." + method + "(" + message + ")";
		System.out.println(line);
		sent.add(line);
	}
}
