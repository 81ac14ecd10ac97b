/*
 * Click handler that forwards every click to the shop as button 4, whatever view was clicked.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

class ShopClickListener implements View.OnClickListener 
{
  final ShopDialog shop;

  ShopClickListener(ShopDialog shop)
  {
    this.shop = shop;
  }

  @Override
  public void onClick(View view)
  {
    shop.onButtonClicked(4);
  }
}
