package com.iflytek.speech.util;

import org.json.JSONArray;
import org.json.JSONObject;

/** Replacement for iFlytek's JSON helper: joins the words of an iat result into its text. */
public class JsonParser {
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// The first candidate of each word is the best one.
				text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			return "";
		}
		return text.toString();
	}
}
