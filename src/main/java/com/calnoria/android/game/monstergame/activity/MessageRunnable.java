/*
 * Runnable that shows the activity's wait dialog with the given message; callers choose the thread
 * it runs on.
 */
package com.calnoria.android.game.monstergame.activity;

class MessageRunnable implements Runnable 
{
  final MainActivity activity;
  private final String message;

  MessageRunnable(MainActivity activity, String message)
  {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void run()
  {
    activity.showWaitDialog(message);
  }
}
