// Stand-in for the legacy Facebook SDK class com.facebook.android.DialogError: a login dialog that
// failed to load.
package com.facebook.android;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
