/*
 * Background job started by BuyBirdResponseListener for a bird whose assets are not embedded. It
 * downloads the images described by the response's resources object, queues AddDownloadedBirdTask
 * and BirdDownloadDoneTask on the game, then dismisses the shop. A missing resources key shows
 * toast 0. Any other failure deletes the bird's cache folder and shows toast 3. Both toasts are
 * posted to the UI thread.
 */
package com.calnoria.android.game.monstergame.activity;

import android.os.Environment;

import java.io.File;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.util.GameSettings;
import garteto.data.Parrot;
import garteto.u.ResourceLoader;
import com.socialin.android.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadBirdTask implements Runnable 
{
  final BuyBirdResponseListener parentListener;
  private final JSONObject response;
  private final Parrot bird;

  DownloadBirdTask(BuyBirdResponseListener parentListener, JSONObject response, Parrot bird)
  {
    this.parentListener = parentListener;
    this.response = response;
    this.bird = bird;
  }

  @Override
  public void run()
  {
    Logger.debug("downloading...");
    try
    {
      ResourceLoader.downloadBirdImages(response.getJSONObject("resources"));
      Logger.debug("adding bird");
      // Queued only after downloadBirdImages returns without throwing, so the bird enters the
      // scene once its images are fetched.
      MonsterGame.getInstance().queueGameTask(new AddDownloadedBirdTask(this, bird));
      MonsterGame.getInstance().queueCallback(new BirdDownloadDoneTask(this));
      parentListener.shop.dismissQuietly();
    }
    catch(JSONException exception)
    {
      exception.printStackTrace();
      parentListener.shop.runOnUiThread(new DownloadErrorToast(this));
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
      // Deletes the cache folder for the current region and the bird's colors, path
      // .../.cache/<region>/<colors>, so a partial download is not left behind.
      ResourceLoader.deleteRecursively(new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.calnoria.monstergame/.cache/" + 
        GameSettings.region + "/" + bird.colors));
      parentListener.shop.runOnUiThread(new DownloadFailureToast(this));
    }
  }
}
