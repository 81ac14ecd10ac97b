/*
 * Activity that signs in to Facebook and then either fetches the user's profile or posts a photo,
 * chosen by the "method" extra of its intent. onCreate restores a saved token and expiry. It then
 * either authorizes, with FacebookLoginListener calling handleIntent on success, or calls
 * handleIntent directly. Results go into the launching intent and come back through
 * onActionsFinishWithResultOK, which sets RESULT_OK and finishes. Code 131 carries profile data
 * and 132 marks a finished photo post.
 */
package com.calnoria.android.game.monstergame.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.FbActionsListener;
import com.facebook.android.Util;
import garteto.facebook.FacebookConstants;
import garteto.helper.FacebookSessionHelper;
import garteto.helper.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class FacebookActivity extends Activity implements FbActionsListener
{
	/**
	 * Session object shared by asyncRunner and FacebookLoginListener, which reads its token and
	 * expiry to save them.
	 */
	Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	private AsyncFacebookRunner asyncRunner = null;
	final FacebookSessionHelper helper = new FacebookSessionHelper();
	SharedPreferences prefs;
	/**
	 * Set to this in onCreate; nested listeners and helper tasks reach the activity through it.
	 */
	FacebookActivity activity = null;
	/**
	 * Set to this activity in onCreate, so every result ends in its own
	 * onActionsFinishWithResultOK.
	 */
	private FbActionsListener resultListener;

	// get these from input intent
	private int method = 1;
	private String postMessage = null;
	private byte[] postImage = null;
	private String postImagePath = null;

	// get these from user info response
	private String userId = null;
	private String userName = null;
	private String userProfileUrl = null;
	private String userEmail = null;
	private String accessToken = null;
	/**
	 * Set true by requestProfile and returned as the newToken extra.
	 */
	private boolean newToken = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		asyncRunner = new AsyncFacebookRunner(facebook);

		activity = this;
		resultListener = activity;

		// maintain access tokens even after a session ends
		prefs = getPreferences(MODE_PRIVATE);
		// FacebookLoginListener saves these after a login; a missing token (null) or expiry (0)
		// leaves the session's defaults in place.
		String access_token = prefs.getString("access_token", null);
		long expires = prefs.getLong("access_expires", 0);
		if (access_token != null)
		{
			facebook.setAccessToken(access_token);
		}
		if (expires != 0)
		{
			facebook.setAccessExpires(expires);
		}

		// Without a valid session the login dialog runs first and handleIntent waits for
		// FacebookLoginListener.onComplete; the dialog's result reaches the SDK through
		// onActivityResult.
		if (!facebook.isSessionValid())
		{
			facebook.authorize(this, FacebookConstants.PERMISSIONS, new FacebookLoginListener(this));
		}
		else
		{
			handleIntent();
		}
	}

	/*
	 * Handle the input intent. Called after user authorization is done
	 */
	public void handleIntent()
	{
		// get input intent
		Intent i = activity.getIntent();
		// A missing extra keeps the field's value, 1 unless changed, which requests the profile.
		if (i.hasExtra("method"))
		{
			method = i.getIntExtra("method", 1);
		}
		switch (method)
		{
			// For a photo post, the message comes from postMessage. The image comes from the
			// postImage bytes or, if those are absent, from a file at postImagePath re-encoded as
			// PNG.
			case 2:
				boolean hasMessage = false;
				// posts when an image was obtained or a message was given
				boolean go = true;
				if (i.hasExtra("postMessage"))
				{
					postMessage = i.getStringExtra("postMessage");
					hasMessage = true;
				}

				if (i.hasExtra("postImage"))
				{
					postImage = i.getByteArrayExtra("postImage");
				}
				else if (i.hasExtra("postImagePath"))
				{
					postImagePath = i.getStringExtra("postImagePath");
					Bitmap bmp = BitmapFactory.decodeFile(postImagePath);
					if (bmp != null)
					{
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// PNG is lossless, so quality 100 has no effect; the encoded bytes become
						// postImage for the "picture" field.
						bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
						postImage = stream.toByteArray();
					}
					else
					{
						// An undecodable file leaves postImage unset.
						go = hasMessage;
					}
				}
				else
				{
					go = hasMessage;
				}

				if (go)
				{
					postPhoto();
				}
				break;

			// Method 1 and any unrecognized value fall through to the profile request.
			case 1:
			default:
				requestProfile();
				break;
		}

	}

	/*
	 * Retrieve the /me profile data
	 */
	public void requestProfile()
	{
		// Marked before the network check, so it is true even when no request is sent.
		newToken = true;

		// With no network, a dialog is shown on the UI thread and the activity stays open without
		// a result.
		if (!NetworkUtils.isNetworkAvailable(activity))
		{
			activity.runOnUiThread(new ShowNoNetworkDialogTask(this));
			return;
		}
		// Asynchronous; ProfileRequestListener handles the reply on the runner's thread.
		asyncRunner.request("me", new ProfileRequestListener());
	}

	/*
	 * Pass user info back to the result listener
	 */
	public void returnUserResult()
	{
		// Profile fields are added to the activity's own launch intent, which is handed back as
		// result data with code 131.
		Intent intent = activity.getIntent();
		intent.putExtra("userId", userId);
		intent.putExtra("userName", userName);
		intent.putExtra("userProfileUrl", userProfileUrl);
		intent.putExtra("userEmail", userEmail);
		intent.putExtra("newToken", newToken);
		intent.putExtra("accessToken", accessToken);

		resultListener.onActionsFinishWithResultOK(131, intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the login activity's result to the SDK so the DialogListener given to authorize
		// is called.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	public void onActionsFinishWithResultOK(int requestCode, Intent intent)
	{
		// Both result codes end here: the intent becomes the RESULT_OK data and the activity
		// closes.
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Receives the reply to the "me" request made in requestProfile.
	 */
	public class ProfileRequestListener extends BaseRequestListener
	{
		@Override
		public void onComplete(final String response, final Object state)
		{
			JSONObject jsonObject;
			try
			{
				jsonObject = new JSONObject(response);
				if (jsonObject.has("error"))
				{
					JSONObject errorObj = jsonObject.getJSONObject("error");
					String errorMsg = errorObj.getString("message");
					// error responses are not acted upon
					if (!errorObj.getString("type").equals("OAuthException") && !errorMsg.contains("Session does not match current stored session") && !errorMsg.contains("validating access token") && errorMsg.contains("Invalid"))
					{
					}
				}
				else
				{
					// if logged in
					JSONObject json = Util.parseJson(response);
					// getString throws JSONException when a field is missing, so a reply lacking
					// any of these four fields never reaches returnUserResult.
					userId = json.getString("id");
					userName = json.getString("name");
					userProfileUrl = json.getString("link");
					userEmail = json.getString("email");
					// The token is read from the session object, not from the reply.
					accessToken = facebook.getAccessToken();
					returnUserResult();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/*
	 * Post a photo to the logged in user's photos
	 * postMessage should not be null
	 * postImage should not be null
	 */
	public void postPhoto()
	{
		// Both a message and image bytes are required; otherwise nothing is posted and no result
		// is returned.
		if (postMessage == null || postImage == null)
		{
			return;
		}
		Bundle params = new Bundle();
		params.putString("message", postMessage);
		params.putByteArray("picture", postImage);
		// POST to the user's photos; PhotoPostListener finishes with code 132 on completion.
		asyncRunner.request("me/photos", params, "POST", new PhotoPostListener(), null);
	}

	public class PhotoPostListener implements AsyncFacebookRunner.RequestListener
	{
		@Override
		public void onComplete(final String response, final Object state)
		{
			// A completed request returns result 132 with the unmodified launch intent as data.
			Intent intent = activity.getIntent();
			resultListener.onActionsFinishWithResultOK(132, intent);
		}

		/**
		 * The failure callbacks leave the activity open with no result set.
		 */
		@Override
		public void onIOException(IOException e, Object state)
		{
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e, Object state)
		{
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state)
		{
		}

		@Override
		public void onFacebookError(FacebookError e, Object state)
		{
		}
	}
}
