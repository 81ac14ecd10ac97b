package garteto.breeding2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import org.json.JSONArray;

import garteto.server.ServerApi;
import garteto.game.ResourceRewardManager;

/**
 * Sells the creature on touch down, from either the sell button or its background.
 */
class SellTouchListener extends InputListener {
    final HatchDialog dialog;


    SellTouchListener(HatchDialog hatchDialog) {
        dialog = hatchDialog;
    }


    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // The local resource change is applied at once, before the server call, and does not wait
        // for its reply.
        ResourceRewardManager.getInstance().applyChange(8, dialog.creature.getCreatureData(), true);
        dialog.animateOut();
        dialog.setVisible(false);
        ServerApi.sellCreature(dialog.creature.getCreatureData().id, (JSONArray) null, new SellResponseHandler2(this));
        // Returning true claims the touch, so this listener also receives the matching touchUp.
        return true;
    }
}
