package com.iflytek.cloud;

/** Stand-in for iFlytek's error: a code and what went wrong. */
public class SpeechError extends Exception {
	private final int code;

	public SpeechError(int code, String description) {
		super(description);
		this.code = code;
	}

	@Override
	public String toString() {
		return code + ":" + getMessage();
	}
}
