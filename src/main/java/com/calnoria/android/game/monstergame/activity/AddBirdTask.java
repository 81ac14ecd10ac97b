/*
 * Runnable queued by BuyBirdResponseListener for a bird whose assets are embedded. It places the
 * bought bird in the current cage's scene, records it in the cage's creature list, sends listener
 * event 9 with the bird, then refreshes the cage.
 */
package com.calnoria.android.game.monstergame.activity;

import garteto.data.Parrot;
import garteto.gamescreen.GameScreen;
import garteto.game.GameState;
import garteto.stage.GameStage;

class AddBirdTask implements Runnable 
{
  final BuyBirdResponseListener parentListener;
  private final Parrot bird;

  AddBirdTask(BuyBirdResponseListener parentListener, Parrot bird)
  {
    this.parentListener = parentListener;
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
