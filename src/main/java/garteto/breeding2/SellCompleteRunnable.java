package garteto.breeding2;

import garteto.game.ResourceRewardManager;
import garteto.stage.GameStage;
import garteto.menu.ActionMenu;

class SellCompleteRunnable implements Runnable {
    final SellResponseHandler2 handler;


    SellCompleteRunnable(SellResponseHandler2 sellResponseHandler) {
        handler = sellResponseHandler;
    }


    @Override
    public void run() {
        // The stage may be gone by the time the response arrives; in that case nothing is paid or
        // removed.
        if (GameStage.instance != null) {
            ResourceRewardManager.getInstance().applyChange(8, handler.listener.dialog.creature.getCreatureData(), true);
            GameStage.instance.getActiveTask().removeCreature(handler.listener.dialog.creature, true);
            // Resets the action menu mode once the sold creature is gone.
            ActionMenu.currentMode = 0;
            handler.listener.dialog.gameStage.hintManager.showResidenceMenu(GameStage.instance.getActiveTask());
        }
    }
}
