package garteto.game;

import org.json.JSONArray;
import org.json.JSONException;

import android.app.Activity;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.breeding2.AdDialog;
import garteto.data.AdInfo;
import garteto.stage.GameStage;
import garteto.u.ResourceLoader;
import garteto.util.TextUtils;

/**
 * The house ads sent with the game state ("ads"), numbered from 1 in their order, and which of
 * them have been shown. Each ad's icon is fetched into .adcache/<ad id>, where GameStage.showAdIcon
 * reads it, and its image into the AdInfo, for AdDialog.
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
     * Reads the ad list of the current game state again and fetches the pictures, on the caller's
     * (the server's worker) thread. An ad whose pictures can't be had is left out.
     */
    public static void refresh() {
        instance.ads.clear();
        final JSONArray list = GameState.getInstance().getCageData().optJSONArray("ads");
        for (int i = 0; list != null && i < list.length(); ++i) {
            try {
                final AdInfo info = new AdInfo(list.getJSONObject(i));
                ResourceLoader.getOrDownloadFile(info.iconUrl, "/Android/data/com.calnoria.monstergame/.cache/.adcache/" + TextUtils.formatNumber(info.adId), null);
                info.setImage(ResourceLoader.loadBitmap(info.imageUrl, "/Android/data/com.calnoria.monstergame/.cache/.adcache/"));
                instance.ads.put(i + 1, info);
            }
            catch (Exception e) {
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

    /**
     * The ad's icon on the farm's HUD, which opens the full-screen ad by itself as GameStage
     * decides.
     */
    public void showAd(final AdInfo info) {
        GameStage.instance.showAdIcon(info);
    }

    /**
     * The newest ad's full-screen dialog, as its icon opens it; nothing without an ad.
     */
    public void openNewestAd() {
        final AdInfo info = this.ads.size() == 0 ? null : (AdInfo) this.ads.valueAt(this.ads.size() - 1);
        final Activity activity = MonsterGame.getInstance().activity;
        if (info != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AdDialog(activity, info).show();
                }
            });
        }
    }
}
