/*
 * Starts selling the dialog's creature on a touch of the sell button or its image: the dialog is
 * hidden at once and the creature id goes to ServerApi.sellCreature with no extra array.
 */
package garteto.breeding2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import org.json.JSONArray;

import garteto.server.ServerApi;

class SellTouchListener extends InputListener {
    final HatchDialog dialog;


    SellTouchListener(HatchDialog hatchDialog) {
        dialog = hatchDialog;
    }


    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // The sale is paid by SellCompleteRunnable once the server has taken it.
        dialog.animateOut();
        dialog.setVisible(false);
        ServerApi.sellCreature(dialog.creature.getCreatureData().id, (JSONArray) null, new SellResponseHandler2(this));
        return true;
    }
}
