/*
 * Callback queued next to AddDownloadedBirdTask after a download; running it tells the game
 * singleton that a bird was added.
 */
package com.calnoria.android.game.monstergame.activity;

import com.calnoria.android.game.monstergame.MonsterGame;

class BirdDownloadDoneTask implements Runnable 
{
  final DownloadBirdTask parentTask;

  BirdDownloadDoneTask(DownloadBirdTask parentTask)
  {
    this.parentTask = parentTask;
  }

  @Override
  public void run()
  {
    MonsterGame.getInstance().onBirdAdded();
  }
}
