/*
 * Closes shop dialog 3 when clicked and does nothing else; it keeps only the shop dialog
 * reference.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

class ShowPanel3ClickListener implements View.OnClickListener {

    final ShopDialog activity;

    ShowPanel3ClickListener(ShopDialog shopDialog) {
        this.activity = shopDialog;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(3);
    }
}
