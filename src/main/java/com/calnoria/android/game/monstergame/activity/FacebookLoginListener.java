/*
 * Login dialog listener for FacebookActivity. On success it saves the session's token and expiry
 * to the activity's private preferences, where onCreate reads them on the next launch, then
 * continues with handleIntent. Error, Facebook error and cancel do nothing.
 */
package com.calnoria.android.game.monstergame.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

class FacebookLoginListener  implements Facebook.DialogListener
{
  final FacebookActivity activity;
  
  FacebookLoginListener(FacebookActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onComplete(Bundle values)
  {
    SharedPreferences.Editor editor = activity.prefs.edit();
    editor.putString("access_token", activity.facebook.getAccessToken());
    editor.putLong("access_expires", activity.facebook.getAccessExpires());
    // commit writes synchronously, so the values are stored before handleIntent starts a request.
    editor.commit();

    // stuff to do after logging in
    activity.handleIntent();
  }

  @Override
  public void onFacebookError(FacebookError error)
  {

  }

  @Override
  public void onError(DialogError e)
  {

  }

  @Override
  public void onCancel()
  {

  }
}
