/*
 * Closes shop dialog 1, the item buy confirmation, when clicked; it opens nothing and buys
 * nothing.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

class ShowPanel1ClickListener implements View.OnClickListener {

    final ShopDialog activity;

    ShowPanel1ClickListener(ShopDialog shopDialog) {
        this.activity = shopDialog;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(1);
    }
}
