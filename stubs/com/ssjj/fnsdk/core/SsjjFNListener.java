package com.ssjj.fnsdk.core;

/** Stand-in for the platform SDK's answer callback. */
public interface SsjjFNListener {
	void onCallback(int code, String msg, SsjjFNParams data);
}
