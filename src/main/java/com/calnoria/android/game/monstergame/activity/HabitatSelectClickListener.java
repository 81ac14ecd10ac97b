/*
 * Confirms a creature purchase from shop dialog 2. With a habitat open, it closes the shop,
 * dismisses the dialog and submits the purchase at once. Without one, it quietly dismisses the
 * shop dialog, stores the creature and panel as a pending purchase and notifies the stage.
 */
package com.calnoria.android.game.monstergame.activity;

import android.view.View;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.breeding2.BirdBuyDialog;
import garteto.data.Creature;
import garteto.game.GameState;
import garteto.stage.GameStage;

class HabitatSelectClickListener implements View.OnClickListener {

    final ShopDialog activity;
    private final Creature creature;
    private final BirdBuyDialog panel;

    HabitatSelectClickListener(ShopDialog shopDialog, Creature creature, BirdBuyDialog panel) {
        this.activity = shopDialog;
        this.creature = creature;
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (GameState.getInstance().getCurrentHabitat() != null) {
            MonsterGame.getInstance().closeShop();
        }
        activity.dismissDialog(2);
        // The habitat check is repeated after closing the shop and dialog, and it decides which
        // branch runs.
        if (GameState.getInstance().getCurrentHabitat() != null) {
            activity.submitPurchase(this.creature, this.panel);
        } else {
            // No habitat open yet: keep the purchase pending and let the stage handle it
            activity.skipDismissEvent = true;
            activity.dismissQuietly();
            activity.setPendingPurchase(this.creature, this.panel);
            // Notify code 4 carries null arguments; the creature and panel reach the stage only
            // through setPendingPurchase.
            GameStage.instance.postNotify(4, null, null);
        }
    }
}
