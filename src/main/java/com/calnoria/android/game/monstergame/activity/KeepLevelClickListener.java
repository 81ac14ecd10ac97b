package com.calnoria.android.game.monstergame.activity;

import android.view.View;

import garteto.breeding2.Dialog2;
import garteto.server.ServerApi;

/**
 * "Keep level N" of the Facebook upload dialog: links the Facebook id to the current account, as
 * GooglePlusClickListener does for Google+; the answer dismisses the dialog and restarts.
 */
class KeepLevelClickListener implements View.OnClickListener {
    final ReplaceRestartRunnable parent;
    private final String facebookId;
    private final Dialog2 dialog;

    KeepLevelClickListener(ReplaceRestartRunnable parent, String facebookId, Dialog2 dialog) {
        this.parent = parent;
        this.facebookId = facebookId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ServerApi.linkAccount(facebookId, "facebook", new GooglePlusResponseListener(null, dialog));
    }
}
