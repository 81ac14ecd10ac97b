/*
 * Click handler that calls the activity's dismissDialog with id 22; it keeps no state besides the
 * activity.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

class DismissDialog22ClickListener implements View.OnClickListener 
{
  final MainActivity activity;

  DismissDialog22ClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View src)
  {
    activity.dismissDialog(22);
  }
}
