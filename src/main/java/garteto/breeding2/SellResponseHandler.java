/*
 * Callback for the sell request. On success it queues SellSuccessTask on the game thread, which
 * pays for and removes the creature, and SellFinishTask on the UI thread. On error it logs and
 * queues only SellFinishTask. The two success tasks go to different threads, so which runs first
 * is not fixed.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.socialin.android.Logger;

import org.json.JSONObject;

import garteto.breeding.HelpIconActor;
import garteto.server.ServerApi.ResponseListener;

 class SellResponseHandler implements ResponseListener {
     private final HelpIconActor creature;
     final SellRequestTask parent;

     SellResponseHandler(SellRequestTask sellRequestTask, HelpIconActor helpIconActor) {
         this.parent = sellRequestTask;
         this.creature = helpIconActor;
     }

     @Override
     public void onSuccess(JSONObject response) {
		MonsterGame.getInstance().postToGame(new SellSuccessTask(this, this.creature));
		MonsterGame.getInstance().postToUi(new SellFinishTask(this));
     }

     @Override
     public void onError(String response, Exception e) {
         // On error nothing is removed; the progress indicator is hidden on the UI thread.
         Logger.error(new StringBuilder("sell creature error response: ").append(response).append(" e: ").append(e).toString());
         MonsterGame.getInstance().postToUi(new SellFinishTask(this));
     }
 }
