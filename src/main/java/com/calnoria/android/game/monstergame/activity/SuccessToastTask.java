/*
 * Shows the success string as a toast on MainActivity for the "add" and "done" restore statuses;
 * the string comes from the Facebook library's R class.
 */
package com.calnoria.android.game.monstergame.activity;

import com.facebook.android.R;

import garteto.util.TextUtils;

class SuccessToastTask implements Runnable 
{
  final RestoreStatusTask parentTask;

  SuccessToastTask(RestoreStatusTask parentTask)
  {
    this.parentTask = parentTask;
  }

  @Override
  public void run()
  {
    TextUtils.showToast(parentTask.restoreListener.activity, parentTask.restoreListener.activity.getString(R.string.success), 0);
  }
}
