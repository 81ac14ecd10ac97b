/*
 * First step of a friend cage load. It receives the friend's map data, stores the map items in
 * CageDataStore, and then starts loadCageResourcesAsync for the loader's target with
 * FriendCageLoadCallback as the next step. Both success and error reach the resource load, so the
 * cage is still loaded with an empty item list when no data arrives.
 */
package garteto.gamescreen;

import java.util.ArrayList;

import garteto.u.ResourceLoader;
import garteto.game.CageDataStore;
import garteto.server.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

class FriendCageMapCallback implements ServerApi.ResponseListener
{
    final GameScreen.FriendCageLoader outer;
    
    FriendCageMapCallback(final GameScreen.FriendCageLoader gameLoader) {
        this.outer = gameLoader;
    }
    
    @Override
    public void onError(final String s, final Exception ex) {
        // Without the friend's items, load the cage as if the friend had none.
        CageDataStore.getInstance().mapItems = new ArrayList<>();
        ResourceLoader.loadCageResourcesAsync(this.outer.target, new FriendCageLoadCallback(this), null);
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) throws JSONException {
        // Only the first element of the data array is read, and a status of "nodata" means the
        // friend has no stored items.
        final JSONObject cageData = jsonObject.getJSONArray("data").getJSONObject(0);
        if (!cageData.getString("status").equals("nodata")) {
            CageDataStore.getInstance().mergeMapItems(cageData.getJSONArray("map_items"));
        }
        else {
            CageDataStore.getInstance().mapItems = new ArrayList<>();
        }
        // This runs only after mapItems has been set in either branch.
        ResourceLoader.loadCageResourcesAsync(this.outer.target, new FriendCageLoadCallback(this), null);
    }
}
