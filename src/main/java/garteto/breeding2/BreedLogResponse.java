/*
 * Parses the server's cross_breed_log array into the player's breed logs and marks them as loaded.
 * It then posts RefreshBreedTask to the UI thread so the dialog shows its logs tab.
 */
package garteto.breeding2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.server.ServerApi.JsonResponseHandler;
import garteto.data.BreedLogEntry;
import garteto.game.GameState;

class BreedLogResponse extends JsonResponseHandler {
    final CrossTypeDialog parent;

    BreedLogResponse(CrossTypeDialog crossTypeDialog) {
        this.parent = crossTypeDialog;
    }

    @Override
    public void onSuccess(JSONObject json) throws JSONException {
        JSONArray breedLogArray = json.getJSONArray("cross_breed_log");
        // The list is replaced only when the reply has entries; an empty array keeps the existing
        // list, and the loop adds nothing.
        if (breedLogArray.length() > 0) {
            GameState.getInstance().playerData.breedLogs = new ArrayList<>();
        }
        for (int i = 0; i < breedLogArray.length(); i++) {
            BreedLogEntry log = new BreedLogEntry(breedLogArray.getJSONObject(i));
            GameState.getInstance().playerData.breedLogs.add(log);
        }
        // If getJSONArray threw because the key was missing, onSuccess has already left and this
        // flag stays unset.
        CrossTypeDialog.breedLogsLoaded = true;
        MonsterGame.getInstance().postToUi(new RefreshBreedTask(this));
    }
}
