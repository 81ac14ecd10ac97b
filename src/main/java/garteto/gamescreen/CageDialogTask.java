/*
 * Runnable that opens a CageDialog on the activity for the given GiftPanel, stamped with the
 * current player's id and the current time in whole seconds. It then sets the easter-dialog
 * preference flag.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.breeding.GiftPanel;
import garteto.breeding2.CageDialog;
import garteto.data.SentMessage;
import garteto.game.GameState;
import garteto.game.PreferencesManager;

class CageDialogTask implements Runnable
{
    final GameScreen outer;
    private final GiftPanel cage;
    
    CageDialogTask(final GameScreen gameScreen, final GiftPanel cage) {
        this.outer = gameScreen;
        this.cage = cage;
    }
    
    @Override
    public void run() {
        // Integer division of milliseconds by 1000 drops the remainder, so 5,250 ms becomes 5
        // seconds.
        new CageDialog(MonsterGame.getInstance().activity, this.cage, new SentMessage(GameState.getInstance().player.userId, System.currentTimeMillis() / 1000L)).show();
        PreferencesManager.getInstance().setShowEasterDialog(true);
    }
}
