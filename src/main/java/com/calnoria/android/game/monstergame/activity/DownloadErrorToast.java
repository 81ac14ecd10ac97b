/*
 * UI-thread task from DownloadBirdTask's JSON failure branch; it shows toast 0 on the shop's
 * activity, reached through the parent listener.
 */
package com.calnoria.android.game.monstergame.activity;

import garteto.util.TextUtils;

class DownloadErrorToast implements Runnable 
{
  final DownloadBirdTask parentTask;

  DownloadErrorToast(DownloadBirdTask parentTask)
  {
    this.parentTask = parentTask;
  }

  @Override
  public void run()
  {
    TextUtils.makeToast(parentTask.parentListener.shop.getActivity(), 0).show();
  }
}
