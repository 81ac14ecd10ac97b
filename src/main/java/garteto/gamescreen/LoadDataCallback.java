/*
 * Listener for the loading screen's loadData request. Success replaces all cage data in
 * CageDataStore with the reply's data array and clears the map-item-init preference. Both outcomes
 * set cageDownloaded and clear hasCage, which moves LoadingScreen.render on to loading resources.
 */
package garteto.gamescreen;

import garteto.game.CageDataStore;
import garteto.game.PreferencesManager;
import garteto.server.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

class LoadDataCallback implements ServerApi.ResponseListener
{
    final LoadingScreen outer;
    
    LoadDataCallback(final LoadingScreen loadingScreen) {
        this.outer = loadingScreen;
    }
    
    @Override
    public void onError(final String s, final Exception ex) {
        // Lets render move on to the resource-loading branch without new cage data.
        this.outer.cageDownloaded = true;
        this.outer.hasCage = false;
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) throws JSONException {
        CageDataStore.getInstance().replaceAll(jsonObject.getJSONArray("data"));
        // With this flag cleared, render does not clear CageDataStore again before the resource
        // load, so the data just stored is kept.
        PreferencesManager.getInstance().clearMapItemInit();
        this.outer.cageDownloaded = true;
        this.outer.hasCage = false;
    }
}
