package com.ssjj.fnsdk.core.entity;

/** Stand-in for the platform SDK's function names. */
public class SsjjFNTag {
	public static final String FUNC_showUserCenter = "showUserCenter";
	public static final String FUNC_showBBS = "showBBS";
}
