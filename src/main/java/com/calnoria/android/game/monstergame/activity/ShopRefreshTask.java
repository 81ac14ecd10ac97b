/*
 * Runnable that calls refreshScreen on the game singleton; nothing on the shop is read or changed.
 */
package com.calnoria.android.game.monstergame.activity;

import com.calnoria.android.game.monstergame.MonsterGame;

class ShopRefreshTask implements Runnable 
{
  final ShopDialog shop;

  ShopRefreshTask(ShopDialog shop)
  {
    this.shop = shop;
  }

  @Override
  public void run()
  {
    MonsterGame.getInstance().refreshScreen();
  }
}
