// Stand-in for the legacy Facebook SDK class com.facebook.android.AsyncFacebookRunner (Graph API
// requests). It answers "me" with the local player's profile and accepts a photo upload to
// "me/photos"; the answer reaches the listener on the main thread.
package com.facebook.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner {
	private final Facebook facebook;
	private static int photoCount = 0;

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(String graphPath, RequestListener listener) {
		request(graphPath, new Bundle(), "GET", listener, null);
	}

	public void request(final String graphPath, Bundle parameters, String httpMethod, final RequestListener listener, final Object state) {
		String response;
		try {
			response = answer(graphPath, parameters, httpMethod);
		} catch (JSONException e) {
			response = "{\"error\":{\"type\":\"JSONException\",\"message\":\"" + e.getMessage() + "\"}}";
		}
		final String text = response;
		// The legacy SDK sends the request over the network on its own thread and calls the
		// listener there; this stub builds the answer at once on the caller's thread and posts
		// only the callback, and never calls the exception callbacks.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(text, state);
			}
		});
	}

	private String answer(String graphPath, Bundle parameters, String httpMethod) throws JSONException {
		JSONObject json = new JSONObject();
		if (!facebook.isSessionValid()) {
			JSONObject error = new JSONObject();
			error.put("type", "OAuthException");
			error.put("message", "An active access token must be used");
			json.put("error", error);
		} else if (graphPath.equals("me")) {
			json.put("id", LocalPlayer.id());
			json.put("name", LocalPlayer.name());
			json.put("link", LocalPlayer.link());
			json.put("email", LocalPlayer.email());
		} else if (graphPath.equals("me/photos") && "POST".equals(httpMethod)) {
			byte[] picture = parameters.getByteArray("picture");
			Log.i("Facebook", "photo accepted: " + (picture == null ? 0 : picture.length) + " bytes, message: " + parameters.getString("message"));
			json.put("id", LocalPlayer.id() + "_" + (++photoCount));
		} else {
			JSONObject error = new JSONObject();
			error.put("type", "GraphMethodException");
			error.put("message", "Unsupported request: " + httpMethod + " " + graphPath);
			json.put("error", error);
		}
		return json.toString();
	}
}
