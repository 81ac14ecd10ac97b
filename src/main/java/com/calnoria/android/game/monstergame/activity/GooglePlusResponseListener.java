/*
 * Reply handler for the account link started by GooglePlusClickListener. Success dismisses the
 * restore dialog and then restarts the game. Errors are ignored, which leaves the dialog open.
 */
package com.calnoria.android.game.monstergame.activity;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.breeding2.Dialog2;
import garteto.server.ServerApi;

import org.json.JSONObject;

class GooglePlusResponseListener implements ServerApi.ResponseListener 
{
  final GooglePlusClickListener parentClick;
  private final Dialog2 dialog;

  GooglePlusResponseListener(GooglePlusClickListener parentClick, Dialog2 dialog)
  {
    this.parentClick = parentClick;
    this.dialog = dialog;
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    dialog.dismiss();
    MonsterGame.getInstance().restart();
  }

  @Override
  public void onError(String error, Exception exception)
  {
    
  }
}
