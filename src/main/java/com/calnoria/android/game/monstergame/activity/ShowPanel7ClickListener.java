/*
 * Closes shop dialog 7, shown for an owned but inactive item, and leaves the shop itself open.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

class ShowPanel7ClickListener implements View.OnClickListener {

    final ShopDialog activity;

    ShowPanel7ClickListener(ShopDialog shopDialog) {
        this.activity = shopDialog;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(7);
    }
}
