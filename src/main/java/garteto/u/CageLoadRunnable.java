/*
 * Background task that startLoadingInBackground runs on a new thread. It downloads the bird images
 * and creature icons listed in the JSON, then reports a success flag and the target Parrot to the
 * LoadCallback on this worker thread. A JSONException is only printed. Any other exception also
 * deletes the cache folder built from GameSettings.region and the target's colors.
 */
package garteto.u;

import android.os.Environment;

import java.io.File;

import garteto.util.GameSettings;
import garteto.data.Parrot;

import org.json.JSONException;
import org.json.JSONObject;

class CageLoadRunnable implements Runnable {

    private final JSONObject data;
    private final Parrot target;
    private final ResourceLoader.LoadCallback callback;

    CageLoadRunnable(JSONObject data, Parrot target, ResourceLoader.LoadCallback callback) {
        this.data = data;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            ResourceLoader.downloadBirdImages(this.data);
            success = true;
        } catch (JSONException error) {
            error.printStackTrace();
        } catch (Exception error) {
            error.printStackTrace();
            // Drop the partly downloaded cache folder of this creature
            ResourceLoader.deleteRecursively(new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath())).append("/Android/data/com.calnoria.monstergame/.cache/").append(GameSettings.region).append("/").append(this.target.colors).toString()));
        }
        // Runs in every outcome, after any cleanup, so the callback always hears back.
        this.callback.onResult(success, this.target);
    }
}
