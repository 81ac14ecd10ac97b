/*
 * Runs on the game thread and sends the sell request for the creature on the screen that started
 * the flow. The request is a one-item JSON array with the creature's user item id, claim time and
 * collected amount.
 */
package garteto.breeding2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garteto.breeding.HelpIconActor;
import garteto.server.ServerApi;
import garteto.game.GameState;

class SellRequestTask implements Runnable {
    final SellOkListener parent;

    SellRequestTask(SellOkListener sellOkListener) {
        this.parent = sellOkListener;
    }

    @Override
    public void run() {
        // The sale is paid by SellSuccessTask once the server has taken it.
        HelpIconActor creature = this.parent.parent.parent.screen.gameCreature.getHelpIcon();
        // The claim time is written into the local data before the request is built, so it keeps
        // that value even if the sale fails.
        creature.data.claimSeconds = GameState.getInstance().playerData.serverTime;
        JSONArray itemsArray = new JSONArray();
        JSONObject itemObject = new JSONObject();
        try {
            itemObject.put("user_item_id", creature.data.userItemId);
            itemObject.put("claim_seconds", creature.data.claimSeconds);
            // The cast to int drops any fraction, so a collected amount of 12.9 is sent as 12.
            itemObject.put("collected_amount", (int) creature.data.collectedAmount);
            itemsArray.put(itemObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The chain walks from SellOkListener to SellConfirmTask to TouchDownListener, whose
        // screen holds the creature.
        ServerApi.sellItems(this.parent.parent.parent.screen.gameCreature.getData().id, itemsArray, new SellResponseHandler(this, creature));
    }
}
