/*
 * Closes shop dialog 5, the level or count limit message set in the dialog arguments, when
 * clicked.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

class ShowPanel5ClickListener implements View.OnClickListener {

    final ShopDialog activity;

    ShowPanel5ClickListener(ShopDialog shopDialog) {
        this.activity = shopDialog;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(5);
    }
}
