package com.calnoria.android.game.monstergame.activity;

import android.view.View;

import garteto.breeding2.Dialog2;

import org.json.JSONObject;

/**
 * "Restore level N" of the Facebook upload dialog: restores the server's account as the Google+
 * flow's RestoreConfirmClickListener does.
 */
class RestoreLevelClickListener implements View.OnClickListener {
    final ReplaceRestartRunnable parent;
    private final RestoreConfirmClickListener restore;

    RestoreLevelClickListener(ReplaceRestartRunnable parent, Dialog2 dialog, JSONObject response) {
        this.parent = parent;
        this.restore = new RestoreConfirmClickListener(null, dialog, response);
    }

    @Override
    public void onClick(View v) {
        restore.onClick(v);
    }
}
