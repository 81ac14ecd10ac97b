/*
 * Negative button of the restore dialog. It asks the server to link the activity's personId under
 * "gplus" and passes the dialog on so the reply handler can close it.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

import garteto.breeding2.Dialog2;
import garteto.server.ServerApi;

class GooglePlusClickListener implements View.OnClickListener 
{
  final RestoreStatusTask parentTask;
  private final Dialog2 dialog;

  GooglePlusClickListener(RestoreStatusTask parentTask, Dialog2 dialog)
  {
    this.parentTask = parentTask;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View src)
  {
    ServerApi.linkAccount(parentTask.restoreListener.activity.personId, "gplus", new GooglePlusResponseListener(this, dialog));
  }
}
