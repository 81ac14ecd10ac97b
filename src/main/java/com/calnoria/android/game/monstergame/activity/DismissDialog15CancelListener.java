/*
 * Cancel listener that calls the activity's dismissDialog(15) when that dialog is cancelled, so
 * cancelling ends the same way as DismissDialog15ClickListener.
 */
package com.calnoria.android.game.monstergame.activity;

import android.content.DialogInterface;

class DismissDialog15CancelListener implements DialogInterface.OnCancelListener 
{
  final MainActivity activity;

  DismissDialog15CancelListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface)
  {
    activity.dismissDialog(15);
  }
}
