package com.ssjj.fnsdk.core;

import java.util.LinkedHashMap;

/** Stand-in for the platform SDK's parameters: named values, kept in the order given. */
public class SsjjFNParams extends LinkedHashMap<String, Object> {
	public void add(String key, String value) {
		put(key, value);
	}

	public void addObj(String key, Object value) {
		put(key, value);
	}
}
