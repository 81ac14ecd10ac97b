// Stand-in for BaseRequestListener from the legacy Facebook SDK's samples: a RequestListener whose
// failure callbacks only log, so subclasses write onComplete alone.
package com.facebook.android;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {
	public void onIOException(IOException e, Object state) {
		Log.e("Facebook", e.getMessage(), e);
	}

	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		Log.e("Facebook", e.getMessage(), e);
	}

	public void onMalformedURLException(MalformedURLException e, Object state) {
		Log.e("Facebook", e.getMessage(), e);
	}

	public void onFacebookError(FacebookError e, Object state) {
		Log.e("Facebook", e.getMessage(), e);
	}
}
