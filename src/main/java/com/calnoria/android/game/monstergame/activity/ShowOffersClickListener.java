/*
 * Opens the Tapjoy offers through the TapjoyManager singleton when clicked, without using the shop
 * dialog it holds.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

import garteto.game.TapjoyManager;

class ShowOffersClickListener implements View.OnClickListener {

    final ShopDialog activity;

    ShowOffersClickListener(ShopDialog shopDialog) {
        this.activity = shopDialog;
    }

    @Override
    public void onClick(View v) {
        TapjoyManager.getInstance().showOffers();
    }
}
