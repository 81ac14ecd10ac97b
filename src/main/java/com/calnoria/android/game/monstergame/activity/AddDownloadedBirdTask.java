/*
 * Runs the same steps as AddBirdTask, but is queued by DownloadBirdTask once the bird's images
 * have downloaded. It adds the bird to the current cage's scene and creature list, fires listener
 * event 9 and refreshes the cage.
 */
package com.calnoria.android.game.monstergame.activity;

import garteto.data.Parrot;
import garteto.gamescreen.GameScreen;
import garteto.game.GameState;
import garteto.stage.GameStage;

class AddDownloadedBirdTask implements Runnable 
{
  final DownloadBirdTask parentTask;
  private final Parrot bird;

  AddDownloadedBirdTask(DownloadBirdTask parentTask, Parrot bird)
  {
    this.parentTask = parentTask;
    this.bird = bird;
  }

  @Override
  public void run()
  {
    GameScreen.instance.addBird(bird, GameState.getInstance().getCurrentCage(), true);
    GameState.getInstance().getCageInfo().creatures.add(bird);
    GameStage.instance.notifyListeners(9, bird, null);
    GameState.getInstance().getCurrentCage().refresh();
  }
}
