/*
 * Callback queued next to AddBirdTask in the embedded purchase path; running it tells the game
 * singleton that a bird was added.
 */
package com.calnoria.android.game.monstergame.activity;

import com.calnoria.android.game.monstergame.MonsterGame;

class BirdAddedCallback implements Runnable 
{
  final BuyBirdResponseListener parentListener;

  BirdAddedCallback(BuyBirdResponseListener parentListener)
  {
    this.parentListener = parentListener;
  }

  @Override
  public void run()
  {
    MonsterGame.getInstance().onBirdAdded();
  }
}
