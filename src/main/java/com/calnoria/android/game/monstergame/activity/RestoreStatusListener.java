/*
 * Reply handler for the server's restore status check. It reads "status", sets the preference to
 * show the Google+ restore dialog, and passes the status and reply to RestoreStatusTask on the UI
 * thread. Errors are ignored.
 */
package com.calnoria.android.game.monstergame.activity;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.game.PreferencesManager;
import garteto.server.ServerApi;

class RestoreStatusListener implements ServerApi.ResponseListener 
{
  final MainActivity activity;

  RestoreStatusListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSuccess(JSONObject response) throws JSONException
  {
    String restoreAnswer = response.getString("status");
    PreferencesManager.getInstance().setShowGooglePlusRestoreDialog(true);
    activity.runOnUiThread(new RestoreStatusTask(this, restoreAnswer, response));
  }

  @Override
  public void onError(String error, Exception exception)
  {
    
  }
}
