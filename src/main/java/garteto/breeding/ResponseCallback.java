/*
 * Handles the server's reply to the upgrade that ConfirmCallback sends. On success it locks the
 * node, updates and reselects it in the world view, turns off dragging, refreshes it and applies
 * the level config. A food item with an icon also logs its claim time and hides that hint. Last,
 * it posts a runnable that shows the main screen.
 */
package garteto.breeding;

import android.util.Log;

import com.calnoria.android.game.monstergame.MonsterGame;

import org.json.JSONObject;

import garteto.server.ServerApi;

class ResponseCallback implements ServerApi.ResponseListener {
    final ConfirmCallback confirmCallback;
    private final garteto.data.CageConfig request;
    
    ResponseCallback(final ConfirmCallback confirmCallback, final garteto.data.CageConfig request) {
        this.confirmCallback = confirmCallback;
        this.request = request;
    }
    
    @Override
    public void onSuccess(final JSONObject jsonObject) {
        this.confirmCallback.screen.locked = true;
        this.confirmCallback.screen.stage.worldView.updateNode(this.confirmCallback.screen);
        this.confirmCallback.screen.setDragEnabled(false);
        // Refreshed only: the change is claimed, and the item moved on, at its exp icon.
        this.confirmCallback.screen.refresh();
        this.confirmCallback.screen.stage.worldView.setNodeSelected(this.confirmCallback.screen);
        this.confirmCallback.screen.applyLevel(this.request);
        // The FoodSpawner cast holds because ScreenFactory builds a FoodSpawner for every foodType
        // item.
        if ( this.confirmCallback.screen.data.type.equals(garteto.data.FarmItem.foodType) && ((FoodSpawner)this.confirmCallback.screen).icon != null ) {
            Log.d("isomap", "upgradeUserItem remove;claim_time=" + this.confirmCallback.screen.data.claimTime);
            ((FoodSpawner)this.confirmCallback.screen).hideHint();
        }
        MonsterGame.getInstance().post(new ResponseRunnable(this));
    }
    
    @Override
    public void onError(String string, Exception ex) {
    }
}
