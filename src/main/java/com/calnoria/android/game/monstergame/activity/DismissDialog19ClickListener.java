/*
 * Click handler that calls the activity's dismissDialog with id 19; it keeps no state besides the
 * activity.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

class DismissDialog19ClickListener implements View.OnClickListener 
{
  final MainActivity activity;

  DismissDialog19ClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View src)
  {
    activity.dismissDialog(19);
  }
}
