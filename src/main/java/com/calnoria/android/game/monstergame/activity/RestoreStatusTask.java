/*
 * UI-thread step that reacts to the restore status. For "replace" it builds a Dialog2 with two
 * buttons, labelled with the restored and current levels. It then pauses the game and records that
 * the dialog was shown. "add" or "done" show a success toast, and any other value shows a failure
 * toast.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import garteto.breeding2.Dialog2;
import garteto.game.GameState;
import garteto.game.PreferencesManager;

import org.json.JSONException;
import org.json.JSONObject;

class RestoreStatusTask implements Runnable 
{
  final RestoreStatusListener restoreListener;
  private final String status;
  private final JSONObject response;

  RestoreStatusTask(RestoreStatusListener restoreListener, String status, JSONObject response)
  {
    this.restoreListener = restoreListener;
    this.status = status;
    this.response = response;
  }

  @Override
  public void run()
  {
    // Exact, case-sensitive matches against the status string.
    if (status.equals("replace"))
    {
      try
      {
        Dialog2 d = new Dialog2(restoreListener.activity);
        d.findViewById(R.id.warningText).setVisibility(View.VISIBLE);
        String restoredLvl = response.getString("restoringUserLvl");
        String currentLvl = GameState.getInstance().user.level + "";
        d.setTitleText(R.string.game_restart_title);
        // Both buttons share one label format with a level filled in; for example,
        // restoringUserLvl "12" and current level 5 give labels for 12 and 5. Confirming restores
        // that account, while the other button links the current account.
        d.setPositiveButton(restoreListener.activity.getString(R.string.game_restart_btn_text, restoredLvl), new RestoreConfirmClickListener(this, d, response))
         .setNegativeButton(restoreListener.activity.getString(R.string.game_restart_btn_text, currentLvl), new GooglePlusClickListener(this, d))
         .setMessageText(String.format(MonsterGame.getInstance().context.getResources().getString(R.string.game_restart_text1)))
         .show();
        // A missing restoringUserLvl throws before this point, skipping the dialog, the pause and
        // the flag.
        GameState.getInstance().pauseGame();
        PreferencesManager.getInstance().setRestoreDialogShown(true);
      }
      catch(JSONException exception)
      {
        exception.printStackTrace();
      }
    }
    else if (status.equals("add") || status.equals("done"))
    {
      // This already runs on the UI thread, so the call only queues the toast after the current
      // message.
      restoreListener.activity.runOnUiThread(new SuccessToastTask(this));
    }
    else
    {
      restoreListener.activity.runOnUiThread(new FailureToastTask(this));
    }
  }
}
