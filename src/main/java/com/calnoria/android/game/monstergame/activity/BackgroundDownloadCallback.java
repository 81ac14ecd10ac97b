/*
 * Handles the server reply after ItemDownloadClickListener buys a background item. Success only
 * marks the shop item as owned. Failure logs the reply and posts a network error toast through the
 * shop dialog that the click listener holds.
 */
package com.calnoria.android.game.monstergame.activity;

import com.socialin.android.Logger;
import garteto.data.Item;
import garteto.server.ServerApi;

import org.json.JSONObject;

class BackgroundDownloadCallback implements ServerApi.ResponseListener {

    final ItemDownloadClickListener clickListener;
    private final Item item;

    BackgroundDownloadCallback(ItemDownloadClickListener clickListener, Item item) {
        this.clickListener = clickListener;
        this.item = item;
    }

    @Override
    public void onSuccess(JSONObject json) {
        item.setHasItem(true);
        if (json.optInt("from_embed", 0) == 1) {
        }
    }

    @Override
    public void onError(String response, Exception e) {
        Logger.debug("error in response get item e:" + e + " response: " + response);
        // The toast is posted to the game through the shop dialog rather than shown from this
        // callback directly.
        clickListener.activity.postToGame(new ShowNetworkErrorToastRunnable(this));
    }
}
