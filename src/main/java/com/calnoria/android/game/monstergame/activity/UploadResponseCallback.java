/*
 * Receives the server reply to a progress upload for the main activity. Both paths close the wait
 * dialog first. Success reads the status and passes it with the whole reply to
 * ReplaceRestartRunnable on the UI thread, while failure is only logged.
 */
package com.calnoria.android.game.monstergame.activity;

import android.util.Log;

import garteto.server.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

class UploadResponseCallback implements ServerApi.ResponseListener {

    final MainActivity activity;
    private final String itemId;

    UploadResponseCallback(MainActivity activity, String itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onSuccess(JSONObject json) throws JSONException {
        activity.dismissWaitDialog();
        // A reply without status throws JSONException out of onSuccess before anything is posted.
        final String status = json.getString("status");
        activity.runOnUiThread(new ReplaceRestartRunnable(this, status, json, itemId));
    }

    @Override
    public void onError(String response, Exception exception) {
        activity.dismissWaitDialog();
        Log.e("UploadResponseCallback", "Upload failed: " + response, exception);
    }
}
