/*
 * Runs on the game thread and does nothing if no GameStage instance exists. Otherwise it applies
 * reward change 8 for the creature data and closes the screen. It then deactivates the help icon,
 * removes the creature from the current cage and the stage, and refreshes the actor's state and
 * help icon.
 */
package garteto.breeding2;

import garteto.breeding.HelpIconActor;
import garteto.game.GameState;
import garteto.game.ResourceRewardManager;
import garteto.stage.GameStage;

 /**
  * Pays for a sold creature and removes it from the game once the server confirms the sale.
  */
 class SellSuccessTask implements Runnable {
    private final HelpIconActor creature;
    final SellResponseHandler parent;

     SellSuccessTask(SellResponseHandler sellResponseHandler, HelpIconActor helpIconActor) {
         this.parent = sellResponseHandler;
         this.creature = helpIconActor;
     }

     @Override
     public void run() {
         if (GameStage.instance != null) {
             // There are five parent hops: SellResponseHandler, SellRequestTask, SellOkListener,
             // SellConfirmTask, then TouchDownListener, whose screen is the creature dialog.
             ResourceRewardManager.getInstance().applyChange(8, this.parent.parent.parent.parent.parent.screen.gameCreature.getData(), true);
             this.parent.parent.parent.parent.parent.screen.animateOut();
             this.parent.parent.parent.parent.parent.screen.setOpened(false);
             this.creature.deactivate();
             // The data object leaves the cage list first, then the actor leaves the stage; the
             // actor reference is still used afterwards for the two refresh calls.
             GameState.getInstance().getCurrentCage().creatures.remove(this.parent.parent.parent.parent.parent.screen.gameCreature.getData());
             GameStage.instance.removeItem(this.parent.parent.parent.parent.parent.screen.gameCreature);
             this.parent.parent.parent.parent.parent.screen.gameCreature.refreshState();
             this.parent.parent.parent.parent.parent.screen.gameCreature.getHelpIcon().refresh();
         }
     }
 }
