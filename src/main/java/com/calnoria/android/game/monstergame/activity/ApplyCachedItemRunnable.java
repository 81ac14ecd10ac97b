/*
 * Builds and places a FarmItem for a bought shop item whose atlas pack is already loaded.
 * ItemDownloadResponseCallback posts it to the game loop when the reply's pack id is already a key
 * in the farm's itemPacks. The item is sized from the shop catalogue entry and takes points and
 * change values from the item's first state, if it has one. Name, sell prices and subtypes come
 * from the callback's record. The callback's userItemId and record are set in onSuccess before
 * this runnable is posted, so both are filled when it runs.
 */
package com.calnoria.android.game.monstergame.activity;

import garteto.data.CageConfig;
import garteto.data.FarmItem;
import garteto.data.Item;
import garteto.game.ShopManager;
import garteto.gamescreen.GameScreen;
import garteto.stage.GameStage;

class ApplyCachedItemRunnable implements Runnable {

    final ItemDownloadResponseCallback callback;
    private final String itemId;
    private final String packId;

    ApplyCachedItemRunnable(ItemDownloadResponseCallback callback, String itemId, String packId) {
        this.callback = callback;
        this.itemId = itemId;
        this.packId = packId;
    }


    @Override
    public void run() {
        Item item = ShopManager.getInstance().findItemById(itemId);
        FarmItem farmItem = new FarmItem(itemId, item.getCategory(), item.getTypeId());
        farmItem.widthInTiles = item.getWidthInTiles();
        farmItem.heightInTiles = item.getHeightInTiles();
        farmItem.userItemId = callback.userItemId;
        farmItem.linkNames();

        // Only state 0 is read, and later states are ignored here; an item with no states keeps
        // the FarmItem's own values.
        if (item.getItemStates().size() != 0) {
            CageConfig cageConfig = item.getItemStates().get(0);
            farmItem.point1 = cageConfig.point1;
            farmItem.walkPoint1 = cageConfig.walkPoint1;
            farmItem.walkPoint2 = cageConfig.walkPoint2;
            farmItem.walkPoint3 = cageConfig.walkPoint3;
            farmItem.walkPoint4 = cageConfig.walkPoint4;
            farmItem.stateChangeExp = cageConfig.stateChangeExp;
            farmItem.stateChangeFeather = cageConfig.stateChangeFeather;
            farmItem.stateChangeMoney = cageConfig.stateChangeMoney;
            farmItem.stateChangePeriod = cageConfig.stateChangePeriod;
        }

        // The server's record of the bought item gives what the shop item lacks.
        farmItem.name = callback.record.name;
        farmItem.sellPriceCoins = callback.record.sellPriceCoins;
        farmItem.sellPriceFeather = callback.record.sellPriceFeather;
        farmItem.subtypes = callback.record.subtypes;
        // The atlas is looked up by packId in GameScreen's itemAtlases, where
        // LoadItemAtlasRunnable stored it for the first item of this pack.
        GameStage.instance.placeObject(farmItem, GameScreen.instance.itemAtlases.get(packId));
    }
}
