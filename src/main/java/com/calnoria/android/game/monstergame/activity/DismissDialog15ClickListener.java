/*
 * Click handler that calls the activity's dismissDialog with id 15; it keeps no state besides the
 * activity.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

class DismissDialog15ClickListener implements View.OnClickListener 
{
  final MainActivity activity;

  DismissDialog15ClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View src)
  {
    activity.dismissDialog(15);
  }
}
