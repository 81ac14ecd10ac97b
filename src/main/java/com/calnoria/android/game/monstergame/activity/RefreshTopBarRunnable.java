/*
 * Refreshes the shop dialog's coin and feather counters from the current GameState profile, and
 * replaces the dialog's playerProfile reference first. Any exception, such as a missing view, is
 * swallowed and the refresh is skipped.
 */
package com.calnoria.android.game.monstergame.activity;

import android.widget.TextView;

import com.calnoria.monstergame.R;
import garteto.game.GameState;
import garteto.util.TextUtils;

class RefreshTopBarRunnable implements Runnable {

    final ShopDialog activity;

    RefreshTopBarRunnable(ShopDialog shopDialog) {
        this.activity = shopDialog;
    }

    @Override
    public void run() {
        try {
            activity.playerProfile = GameState.getInstance().playerProfile;
            ((TextView) activity.findViewById(R.id.txt_top_bar_coin)).setText(TextUtils.formatNumber(activity.playerProfile.money));
            ((TextView) activity.findViewById(R.id.txt_top_bar_feather)).setText(TextUtils.formatNumber(activity.playerProfile.feather));
        } catch (Exception e) {
        }
    }
}
