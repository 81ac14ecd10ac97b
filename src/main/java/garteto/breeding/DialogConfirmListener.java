/*
 * Confirms a dialog choice: the click dismisses the dialog, then queues an ApplySnapshotRunnable
 * with the stored CageConfig through the game instance's postRunnable instead of applying it
 * inside the click handler.
 */
package garteto.breeding;

import android.view.View;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.breeding2.Dialog2;
import garteto.data.CageConfig;

class DialogConfirmListener implements View.OnClickListener
{
    private final CageConfig level;
    private final Dialog2 dialog;
    final ShowPurchaseTask owner;
    
    DialogConfirmListener(final ShowPurchaseTask owner, final Dialog2 dialog, final CageConfig cageConfig) {
        this.owner = owner;
        this.dialog = dialog;
        this.level = cageConfig;
    }
    
    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
        MonsterGame.getInstance().postRunnable(new ApplySnapshotRunnable(this, this.level));
    }
}
