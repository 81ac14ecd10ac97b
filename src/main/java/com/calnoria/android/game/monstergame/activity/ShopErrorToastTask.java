/*
 * Shows error toast 0 on the shop's activity after a failed purchase, skipping it while that
 * activity is finishing.
 */
package com.calnoria.android.game.monstergame.activity;

import garteto.util.TextUtils;

class ShopErrorToastTask implements Runnable 
{
  final BuyBirdResponseListener parentListener;

  ShopErrorToastTask(BuyBirdResponseListener parentListener)
  {
    this.parentListener = parentListener;
  }

  @Override
  public void run()
  {
    if (!parentListener.shop.isActivityFinishing())
    {
      TextUtils.makeToast(parentListener.shop.getActivity(), 0).show();
    }
  }
}
