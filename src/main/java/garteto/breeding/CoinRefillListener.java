/*
 * Timer callback for a HelpIconActor: while the owner has a help list and the player holds at
 * least one item, each pass adds the baseScale of every helper whose cage id is not in the
 * inventory to collectedAmount, then caps the total at maxClaimAmount.
 */
package garteto.breeding;

import garteto.util.TimedTrigger;
import garteto.creatures.AnimalCreature;
import garteto.game.GameState;

class CoinRefillListener implements TimedTrigger.Callback {

    final HelpIconActor owner;

    CoinRefillListener(HelpIconActor owner) {
        this.owner = owner;
    }

    @Override
    public void onTrigger(TimedTrigger task) {
        if (owner.helpList != null && GameState.getInstance().player.items.size() > 0) {
            if (owner.data.collectedAmount < owner.data.maxClaimAmount) {
                for (int i = 0; i < owner.helpList.size(); i++) {
                    if (!GameState.getInstance().getInventory().contains(((AnimalCreature) owner.helpList.get(i)).getItem().userCageId)) {
                        owner.data.collectedAmount += ((AnimalCreature) owner.helpList.get(i)).baseScale;
                    }
                }

            }

            // One pass can overshoot the cap, e.g. collected 95, max 100 and two helpers of 4 give
            // 103, which is cut back to 100.
            if (owner.data.collectedAmount > owner.data.maxClaimAmount) {
                owner.data.collectedAmount = (float) owner.data.maxClaimAmount;
            }
        }
    }
}
