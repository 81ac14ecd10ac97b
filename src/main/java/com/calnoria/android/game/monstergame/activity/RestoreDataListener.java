/*
 * Final step of the restore flow: stores the cage array from the reply's "data" key, saves
 * preferences, and restarts the game. A missing "data" key makes onSuccess throw JSONException to
 * its caller. Errors are ignored.
 */
package com.calnoria.android.game.monstergame.activity;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.game.CageDataStore;
import garteto.game.PreferencesManager;
import garteto.server.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

class RestoreDataListener implements ServerApi.ResponseListener 
{
  final RestoreConfirmClickListener parentClick;

  RestoreDataListener(RestoreConfirmClickListener parentClick)
  {
    this.parentClick = parentClick;
  }

  @Override
  public void onSuccess(JSONObject response) throws JSONException
  {
    CageDataStore.getInstance().setCages(response.getJSONArray("data"));
    PreferencesManager.getInstance().save();
    MonsterGame.getInstance().restart();
  }

  @Override
  public void onError(String error, Exception exception)
  {
    
  }
}
