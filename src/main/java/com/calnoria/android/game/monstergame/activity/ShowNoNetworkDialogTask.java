/*
 * UI-thread task from requestProfile that shows the no-network dialog on the Facebook activity,
 * reached through its activity field.
 */
package com.calnoria.android.game.monstergame.activity;

import com.facebook.android.utils.FacebookUtils;

class ShowNoNetworkDialogTask implements Runnable 
{
  final FacebookActivity activity;

  ShowNoNetworkDialogTask(FacebookActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    FacebookUtils.showNoNetworkDialog(activity.activity);
  }
}
