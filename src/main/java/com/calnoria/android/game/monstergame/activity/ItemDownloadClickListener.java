/*
 * Handles the buy button of shop dialog 1. It reads the selected fling entry as an Item, then
 * closes the dialog and the shop. Background items, matched ignoring case, are fetched by type
 * with BackgroundDownloadCallback; all others go through ServerApi.getItem with
 * ItemDownloadResponseCallback.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.data.Item;
import garteto.server.ServerApi;
import garteto.util.GameSettings;

class ItemDownloadClickListener implements View.OnClickListener {

    final ShopDialog activity;

    ItemDownloadClickListener(ShopDialog shopDialog) {
        this.activity = shopDialog;
    }

    @Override
    public void onClick(View v) {
        // The selected entry must hold an Item, or this cast throws; it is read before the dialog
        // closes.
        Item item = (Item) activity.flingAdapter.getSelectedItem().getData();
        activity.dismissDialog(1);
        MonsterGame.getInstance().closeShop();
        if (item.getCategory().equalsIgnoreCase("background")) {

            ServerApi.getItemByType(item.getItemId(), "itemtype", GameSettings.referrer, new BackgroundDownloadCallback(this, item));

        } else {
            ServerApi.getItem(item.getItemId(), GameSettings.referrer, new ItemDownloadResponseCallback(this, item));
        }
    }
}
