// Stand-in for the legacy Facebook SDK class com.facebook.android.FacebookError: an error that
// the Graph API answered.
package com.facebook.android;

public class FacebookError extends RuntimeException {
	private final String errorType;
	private final int errorCode;

	public FacebookError(String message) {
		this(message, null, 0);
	}

	public FacebookError(String message, String type, int code) {
		super(message);
		errorType = type;
		errorCode = code;
	}

	public String getErrorType() {
		return errorType;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
