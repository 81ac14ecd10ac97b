/*
 * Click handler that dismisses the activity's dialog with id 5 and then finishes the activity,
 * closing its screen.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener 
{
  final MainActivity activity;

  CloseDialogClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View src)
  {
    activity.dismissDialog(5);
    activity.finish();
  }
}
