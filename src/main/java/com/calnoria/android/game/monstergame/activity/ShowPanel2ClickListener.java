/*
 * Closes shop dialog 2, the creature dialog opened from the fling list, without submitting any
 * purchase.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

class ShowPanel2ClickListener implements View.OnClickListener {

    final ShopDialog activity;

    ShowPanel2ClickListener(ShopDialog shopDialog) {
        this.activity = shopDialog;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(2);
    }
}
