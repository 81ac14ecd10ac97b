/*
 * Acts on the status of a progress upload reply; UploadResponseCallback runs it on the UI thread.
 * "replace" opens a Dialog2 that offers to restore the server's level or keep the current one. It
 * then resets local progress, sets the just-connected preference and reports result 1. "add" and
 * "done" report 1 and run UploadDoneRunnable. Any other status reports 0 and runs
 * UploadFailedRunnable.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import garteto.breeding2.Dialog2;
import garteto.game.GameState;
import garteto.game.PreferencesManager;

import org.json.JSONException;
import org.json.JSONObject;

class ReplaceRestartRunnable implements Runnable {

    final UploadResponseCallback callback;
    private final String status;
    private final JSONObject response;
    private final String itemId;

    ReplaceRestartRunnable(UploadResponseCallback callback, String status, JSONObject response, String itemId) {
        this.callback = callback;
        this.status = status;
        this.response = response;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        // status is never null here, since the callback gets it with getString, which throws when
        // it is missing.
        if (status.equals("replace")) {
            // The server holds other progress: let the user pick which level to keep
            try {
                final Dialog2 restoredLevelDialog = new Dialog2(callback.activity);
                restoredLevelDialog.findViewById(R.id.warningText).setVisibility(View.VISIBLE);
                String restoredLevel = response.getString("restoringUserLvl");
                // Read before resetProgress below, so the keep button shows the level the player
                // had, for example 12, not the reset one.
                String currentLevel = "" + GameState.getInstance().playerProfile.level;
                restoredLevelDialog.setTitleText(R.string.game_restart_title);
                restoredLevelDialog.setPositiveButton(callback.activity.getString(R.string.game_restart_btn_text, restoredLevel),
                        new RestoreLevelClickListener(this, restoredLevelDialog, response)).
                setNegativeButton(callback.activity.getString(R.string.game_restart_btn_text, currentLevel),
                        new KeepLevelClickListener(this, itemId, restoredLevelDialog)).
                setMessageText(String.format(MonsterGame.getInstance().activity.getResources()
                .getString(R.string.game_restart_text1))).show();

                // Progress is reset while the dialog is open, before the user picks either button.
                GameState.getInstance().resetProgress();
                PreferencesManager.getInstance().setJustConnected(true);
                if (callback.activity.resultListener != null) callback.activity.resultListener.onResult(1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (status.equals("add") || status.equals("done")) {
            if (callback.activity.resultListener != null) callback.activity.resultListener.onResult(1);
            // This already runs on the UI thread, so runOnUiThread runs UploadDoneRunnable at
            // once.
            callback.activity.runOnUiThread(new UploadDoneRunnable(this));
        } else {
            if (callback.activity.resultListener != null) callback.activity.resultListener.onResult(0);
            callback.activity.runOnUiThread(new UploadFailedRunnable(this));
        }
    }
}
