// Stand-in for iFlytek MSC's com.iflytek.cloud.speech.SpeechError (the SDK can't be had): an error
// code with its description, as PcmPlayer reports it to its listener.
package com.iflytek.cloud.speech;

public class SpeechError extends Exception {
	private final int errorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return getMessage();
	}
}
