/*
 * UI-thread task from DownloadBirdTask's general failure branch; it shows toast 3 on the shop's
 * activity, reached through the parent listener.
 */
package com.calnoria.android.game.monstergame.activity;

import garteto.util.TextUtils;

class DownloadFailureToast implements Runnable 
{
  final DownloadBirdTask parentTask;

  DownloadFailureToast(DownloadBirdTask parentTask)
  {
    this.parentTask = parentTask;
  }

  @Override
  public void run()
  {
    TextUtils.makeToast(parentTask.parentListener.shop.getActivity(), 3).show();
  }
}
