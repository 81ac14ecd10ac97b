/*
 * Handles the server reply to a bird purchase made from ShopDialog. On success it parses the
 * bought bird and applies resource changes and analytics. If the bird's assets are embedded, it
 * queues the add-bird tasks at once. Otherwise it starts a background DownloadBirdTask that
 * fetches the images first. On error it posts an error toast to the UI thread.
 */
package com.calnoria.android.game.monstergame.activity;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.data.Parrot;
import garteto.game.Analytics;
import garteto.game.GameState;
import garteto.game.ResourceRewardManager;
import garteto.server.ServerApi;
import com.socialin.android.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class BuyBirdResponseListener implements ServerApi.ResponseListener 
{
  final ShopDialog shop;

  BuyBirdResponseListener(ShopDialog shop)
  {
    this.shop = shop;
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    try
    {
      GameState.getInstance().getCurrentHabitat().deactivate();
      // The shop reads this flag in its dismiss handling; it is set before either path dismisses
      // the shop.
      shop.skipDismissEvent = true;
      Parrot parrot = new Parrot(response.getJSONObject("parrot"));
      // Resource 12 drops by the price and resource 10 rises by buyPriceFeather; for example,
      // price 50 gives applyChange(12, -50, false).
      ResourceRewardManager.getInstance().applyChange(12, -parrot.price, false);
      ResourceRewardManager.getInstance().applyChange(10, parrot.buyPriceFeather, false);
      // Integer.parseInt throws NumberFormatException for a non-numeric parrotId, and the
      // JSONException catch below does not handle it.
      Analytics.getInstance().trackPurchase(1, parrot.price, Integer.parseInt(parrot.parrotId));
      Analytics.getInstance().trackEvent(20, 0, 0, 0, null);
      Analytics.getInstance().trackSpending(10, parrot.price);
      // Embedded birds need no download, so the scene update and callback are queued now and the
      // shop closes from this thread.
      if (parrot.fromEmbed)
      {
        Logger.debug("adding bird:");
        MonsterGame.getInstance().queueGameTask(new AddBirdTask(this, parrot));
        MonsterGame.getInstance().queueCallback(new BirdAddedCallback(this));
        shop.dismissQuietly();
      }
      else
      {
        // The download runs on a new thread; DownloadBirdTask queues the equivalent tasks and
        // dismisses the shop once it succeeds.
        new Thread(new DownloadBirdTask(this, response, parrot)).start();
      }
    }
    catch(JSONException exception)
    {
      exception.printStackTrace();
    }
  }

  @Override
  public void onError(String error, Exception exception)
  {
    Logger.debug("on error buy bird response: " + error + " e: " + exception);
    // The toast goes through the shop's runOnUiThread, so it is shown on the UI thread whatever
    // thread delivers the error.
    shop.runOnUiThread(new ShopErrorToastTask(this));
  }
}
