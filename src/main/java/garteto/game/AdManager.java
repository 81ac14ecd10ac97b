package garteto.game;

import org.json.JSONArray;
import org.json.JSONException;

import android.app.Activity;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.breeding2.AdDialog;
import garteto.data.AdInfo;

/**
 * The house ads sent with the game state ("ads"), numbered from 1 in their order, and which of
 * them have been shown.
 */
public class AdManager
{
    private static AdManager instance = new AdManager();

    private final SparseArray ads = new SparseArray();
    private final SparseBooleanArray shown = new SparseBooleanArray();

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Reads the ad list of the current game state again.
     */
    public static void refresh() {
        instance.ads.clear();
        final JSONArray list = GameState.getInstance().getCageData().optJSONArray("ads");
        for (int i = 0; list != null && i < list.length(); ++i) {
            try {
                instance.ads.put(i + 1, new AdInfo(list.getJSONObject(i)));
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public SparseArray getAds() {
        return this.ads;
    }

    public int getAdCount() {
        return this.ads.size();
    }

    public boolean isShown(final int adId) {
        return this.shown.get(adId);
    }

    public boolean isAdShown(final int adId) {
        return this.isShown(adId);
    }

    public void markShown(final AdInfo info) {
        this.shown.put(info.adId, true);
    }

    public void showAd(final AdInfo info) {
        final Activity activity = MonsterGame.getInstance().activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AdDialog(activity, info).show();
            }
        });
    }
}
