/*
 * Button click handler that opens an ad dialog for one AdInfo. The dialog runnable is built once
 * in the constructor and queued as a UI task on every click.
 */
package garteto.stage;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.data.AdInfo;
import garteto.grid.Button2;

class AlertListener implements Button2.ButtonClickListener {

    Runnable action;

    final GameStage stage;

    AlertListener(final GameStage stage, final AdInfo adInfo) {
        this.stage = stage;
        this.action = new PurchaseDialogRunnable(this, adInfo);
    }

    @Override
    public void onClick(final Button2 button2) {
        MonsterGame.getInstance().queueUiTask(this.action);
    }
}
