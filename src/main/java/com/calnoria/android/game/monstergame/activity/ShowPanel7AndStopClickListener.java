/*
 * Closes shop dialog 7, which opens for an owned item that is not active, and then closes the
 * whole shop through MonsterGame.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

import com.calnoria.android.game.monstergame.MonsterGame;

class ShowPanel7AndStopClickListener implements View.OnClickListener {

    final ShopDialog activity;

    ShowPanel7AndStopClickListener(ShopDialog shopDialog) {
        this.activity = shopDialog;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog(7);
        MonsterGame.getInstance().closeShop();
    }
}
