package com.iflytek.cloud;

/** Stand-in for iFlytek's init callback. */
public interface InitListener {
	void onInit(int code);
}
