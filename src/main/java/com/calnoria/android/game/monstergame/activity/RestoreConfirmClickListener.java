/*
 * Positive button of the restore dialog; it switches the app to the account named in the
 * restore-status reply. It clears the local user and copies restoringUserId into GameState,
 * ServerApi and preferences. It marks the user restored and due for a reload, then requests that
 * user's data. RestoreDataListener stores the data and restarts the game.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.breeding2.Dialog2;
import garteto.game.GameState;
import garteto.game.PreferencesManager;
import garteto.server.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

class RestoreConfirmClickListener implements View.OnClickListener 
{
  final RestoreStatusTask parentTask;
  private final Dialog2 dialog;
  private final JSONObject response;

  RestoreConfirmClickListener(RestoreStatusTask parentTask, Dialog2 dialog, JSONObject response)
  {
    this.parentTask = parentTask;
    this.dialog = dialog;
    this.response = response;
  }

  @Override
  public void onClick(View src)
  {
    dialog.dismiss();
    try
    {
      GameState.getInstance().user.clear();
      // If either key is missing, a JSONException skips the remaining assignments after the user
      // is already cleared.
      String restoringUserId = response.getString("restoringUserId");
      String restoringFirstCageId = response.getString("restoringUserFirstCageId");
      GameState.getInstance().user.userId = restoringUserId;
      // These ServerApi fields are static, so later ServerApi calls that read them use the
      // restored account.
      ServerApi.playerId = restoringUserId;
      ServerApi.userId = restoringUserId;
      ServerApi.firstCageId = restoringFirstCageId;
      PreferencesManager.getInstance().setUserRestored(true);
      PreferencesManager.getInstance().setLinkedAccountId("-1");
      PreferencesManager.getInstance().setUserId(restoringUserId);
      PreferencesManager.getInstance().setNeedsReload(true);
      MonsterGame.getInstance().setInitialized(false);
    }
    catch (JSONException e)
    {
    	e.printStackTrace();
    }
    // Sent outside the try, so it still runs when parsing the reply failed.
    ServerApi.requestUserData(1, new RestoreDataListener(this));
  }
}
