/*
 * Completes a shop item purchase from the server reply. onSuccess reads the item JSON, pack id and
 * user item id, charges the prices and keeps the user_item record for the runnables it posts. For
 * a pack id not yet in the farm's itemPacks, it stores a CageItem and posts LoadItemAtlasRunnable.
 * For a known pack id, it posts ApplyCachedItemRunnable. JSON errors, pack setup errors and
 * network errors each post an error toast through the shop dialog.
 */
package com.calnoria.android.game.monstergame.activity;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.socialin.android.Logger;
import garteto.data.Cage;
import garteto.data.FarmItem;
import garteto.data.Item;
import garteto.game.GameState;
import garteto.game.ResourceRewardManager;
import garteto.server.ServerApi;
import garteto.u.ResourceLoader;

import org.json.JSONException;
import org.json.JSONObject;

class ItemDownloadResponseCallback implements ServerApi.ResponseListener {

    final ItemDownloadClickListener clickListener;
    private final Item item;
    /** The server's record of the bought item, and its user item id. */
    FarmItem record;
    String userItemId;

    ItemDownloadResponseCallback(ItemDownloadClickListener clickListener, Item item) {
        this.clickListener = clickListener;
        this.item = item;
    }

    @Override
    public void onSuccess(JSONObject json) {
        String loadedAtlasId;
        JSONObject itemJSON;
        try {
            String itemID;
            // A reply missing resources, item, pack_id or user_item skips all setup and shows the
            // item error toast.
            itemJSON = json.getJSONObject("resources").getJSONObject("item");
            loadedAtlasId = json.getString("pack_id");
            itemID = item.getItemId();
            userItemId = json.getJSONObject("user_item").getString("user_item_id");
            // Charges are applied before any resource work, so a later download failure leaves
            // them in place. A price of 100 passes -100 to change type 12.
            ResourceRewardManager.getInstance().applyChange(12, -item.getPrice(), false);
            ResourceRewardManager.getInstance().applyChange(10, item.getBuyPriceFeather(), false);
            try {
                // A registration failure is swallowed and the purchase setup continues.
                ResourceLoader.registerResources(json.getJSONObject("resources"));
            } catch (Exception ignored) {
            }
            clickListener.activity.skipDismissEvent = true;
            // Kept in a field so the posted runnables can copy its name, sell prices and subtypes.
            record = new FarmItem(json.getJSONObject("user_item"));
            Cage.CageItem cache = new Cage.CageItem();
            // from_embed 1 makes LoadItemAtlasRunnable load the pack from internal files and skips
            // prepareItem and downloadResources here.
            cache.embedded = itemJSON.optInt("from_embed", 0) == 1;

            if (!cache.embedded) {
                try {
                    ResourceLoader.prepareItem(itemID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The atlas pack is loaded only once; later items reuse it
            if (!GameState.getInstance().getFarm().itemPacks.containsKey(loadedAtlasId)) {
                try {
                    if (!cache.embedded) {
                        // An exception from here to the put leaves the pack unstored and nothing
                        // posted, and the download error toast is shown instead.
                        ResourceLoader.downloadResources(json.getJSONObject("resources"));
                    }

                    cache.atlasId = loadedAtlasId;
                    String imagePath = itemJSON.getJSONArray("images").getString(0);
                    // The folder is the first image path up to its last slash; for example,
                    // items/tree/tree.png gives items/tree. A path with no slash makes substring
                    // throw, which leads to the error toast.
                    cache.folder = imagePath.substring(0, imagePath.lastIndexOf("/"));

                    // Stored before the atlas is loaded, so a second purchase from this pack takes
                    // the cached branch even while the load is pending.
                    GameState.getInstance().getFarm().itemPacks.put(loadedAtlasId, cache);

                    MonsterGame.getInstance().postRunnable(new LoadItemAtlasRunnable(this, cache, itemID, loadedAtlasId));

                    MonsterGame.getInstance().requestRender();
                    clickListener.activity.dismissQuietly();
                } catch (Exception e) {
                    e.printStackTrace();
                    clickListener.activity.postToGame(new ShowDownloadErrorToastRunnable(this));
                }
            } else {
                // Like the new-pack branch, this posts work, requests a render and quietly
                // dismisses the shop dialog.
                MonsterGame.getInstance().postRunnable(new ApplyCachedItemRunnable(this, itemID, loadedAtlasId));
                MonsterGame.getInstance().requestRender();
                clickListener.activity.dismissQuietly();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            clickListener.activity.postToGame(new ShowItemErrorToastRunnable(this));
        }
    }

    @Override
    public void onError(String response, Exception e) {
        Logger.debug("error in response get item e:" + e + " response: " + response);
        // A network failure only shows a toast; no charge or placement has happened yet.
        clickListener.activity.postToGame(new ShowItemNetworkErrorToastRunnable(this));
    }
}
