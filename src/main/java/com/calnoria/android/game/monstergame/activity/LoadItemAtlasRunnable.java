/*
 * Posted to the game loop by ItemDownloadResponseCallback after it stores a new pack's CageItem.
 * The atlas file is read from the internal files under the locale prefix or from the external
 * cache folder. A failed cache load deletes that folder, reports error 3 and returns without
 * placing anything. The callback's userItemId and record are set before this runnable is posted.
 */
package com.calnoria.android.game.monstergame.activity;

import android.os.Environment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.calnoria.android.game.monstergame.MonsterGame;
import com.socialin.android.Logger;
import garteto.data.Cage;
import garteto.data.CageConfig;
import garteto.data.FarmItem;
import garteto.data.Item;
import garteto.game.ShopManager;
import garteto.u.ResourceLoader;
import garteto.gamescreen.GameScreen;
import garteto.stage.GameStage;
import garteto.util.GameSettings;
import garteto.util.TextUtils;

import java.io.File;

/**
 * Loads an item's texture atlas and stores it under the atlas id. Then places a new FarmItem sized
 * from the shop item, with points and change values from its first state.
 */
class LoadItemAtlasRunnable implements Runnable {

    final ItemDownloadResponseCallback callback;
    private final Cage.CageItem cache;
    private final String itemId;
    private final String packId;

    LoadItemAtlasRunnable(ItemDownloadResponseCallback callback, Cage.CageItem cageItem, String itemId, String packId) {
        this.callback = callback;
        this.cache = cageItem;
        this.itemId = itemId;
        this.packId = packId;
    }

    @Override
    public void run() {

        TextureAtlas textureAtlas;
        if (cache.embedded) {
            Logger.debug("path: " + GameSettings.locale + cache.folder + "/pack");
            // The path is locale + folder + "/pack", and no separator is added between locale and
            // folder.
            textureAtlas = new TextureAtlas(Gdx.files.internal(GameSettings.locale + cache.folder + "/pack"));
        } else {
            // A broken cached pack is deleted so that it can be downloaded again
            try {
                // Gdx external paths resolve against external storage, the same root as the
                // directory deleted on failure.
                textureAtlas = new TextureAtlas(Gdx.files.external("/Android/data/com.calnoria.monstergame/.cache/" + cache.folder + "/pack"));
            } catch (UnsatisfiedLinkError error) {
                error.printStackTrace();
                ResourceLoader.deleteDirectory(new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.calnoria.monstergame/.cache/" + cache.folder));
                // The report carries the stack trace text and the flag true; returning here leaves
                // the item unplaced.
                MonsterGame.getInstance().reportError(3, TextUtils.stackTraceToString(error), true);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                ResourceLoader.deleteDirectory(new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.calnoria.monstergame/.cache/" + cache.folder));
                MonsterGame.getInstance().reportError(3, TextUtils.stackTraceToString(e), true);
                return;
            }
        }
        // cache.atlasId holds the same pack id as packId, so the lookup at placement below finds
        // this atlas.
        GameScreen.instance.itemAtlases.put(cache.atlasId, textureAtlas);
        Item item = ShopManager.getInstance().findItemById(itemId);
        FarmItem farmItem = new FarmItem(itemId, item.getCategory(), item.getTypeId());
        farmItem.widthInTiles = item.getWidthInTiles();
        farmItem.heightInTiles = item.getHeightInTiles();
        // A temple prays to the shop item's god.
        farmItem.godId = item.getGodId();
        farmItem.userItemId = callback.userItemId;
        farmItem.linkNames();

        // Items without states keep the FarmItem's default points and change values.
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
        GameStage.instance.placeObject(farmItem, GameScreen.instance.itemAtlases.get(packId));
    }
}
