package garteto.breeding2;

import garteto.stage.GameStage;
import garteto.menu.ActionMenu;

class SellCompleteRunnable implements Runnable {
    final SellResponseHandler2 handler;


    SellCompleteRunnable(SellResponseHandler2 sellResponseHandler) {
        handler = sellResponseHandler;
    }


    @Override
    public void run() {
        // The stage may be gone by the time the response arrives; in that case nothing is removed.
        if (GameStage.instance != null) {
            GameStage.instance.getActiveTask().removeCreature(handler.listener.dialog.creature, true);
            // Resets the action menu mode once the sold creature is gone.
            ActionMenu.currentMode = 0;
            handler.listener.dialog.gameStage.hintManager.showResidenceMenu(GameStage.instance.getActiveTask());
        }
    }
}
