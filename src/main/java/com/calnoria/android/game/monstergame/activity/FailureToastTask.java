/*
 * Shows the failure string as a toast on the MainActivity reached through RestoreStatusTask, which
 * queues it for unrecognized status values.
 */
package com.calnoria.android.game.monstergame.activity;

import com.calnoria.monstergame.R;

import garteto.util.TextUtils;

class FailureToastTask implements Runnable 
{
  final RestoreStatusTask parentTask;

  FailureToastTask(RestoreStatusTask parentTask)
  {
    this.parentTask = parentTask;
  }

  @Override
  public void run()
  {
    TextUtils.showToast(parentTask.restoreListener.activity, parentTask.restoreListener.activity.getString(R.string.failure), 0);
  }
}
