/*
 * Receives the server's answer to a creature sale: success, whatever its body, queues
 * SellCompleteRunnable through MonsterGame.postRunnable, while an error is only logged, leaving
 * the creature in place and the dialog hidden.
 */
package garteto.breeding2;

import org.json.JSONObject;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.socialin.android.Logger;

import garteto.server.ServerApi;

class SellResponseHandler2 implements ServerApi.ResponseListener {
    final SellTouchListener listener;


    SellResponseHandler2(SellTouchListener sellTouchListener) {
        listener = sellTouchListener;
    }


    @Override
    public void onSuccess(JSONObject response) {
        MonsterGame.getInstance().postRunnable(new SellCompleteRunnable(this));
    }


    @Override
    public void onError(String response, Exception e) {
        Logger.error("sell creature error response: " + response + " e: " + e);
    }
}
