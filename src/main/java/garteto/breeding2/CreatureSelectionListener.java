/*
 * Confirmation callback for RacingDialog's purchase prompt. Only a confirm acts: it passes the
 * negated racing price to applyChange with 20, makes the selected row's creature the racer, closes
 * the dialog and posts a screen switch. Skip and cancel do nothing.
 */
package garteto.breeding2;

import garteto.game.GameState;
import garteto.game.RaceManager;
import garteto.game.ResourceRewardManager;
import garteto.game.Transitions;
import com.calnoria.android.game.monstergame.MonsterGame;

class CreatureSelectionListener implements Transitions.ConfirmListener {

    final RacingDialog dialog;

    CreatureSelectionListener(RacingDialog dialog) {
        this.dialog = dialog;
    }

    public void onConfirmed() {
        MonsterGame.getInstance().playClickSound();
        ResourceRewardManager.getInstance().applyChange(20,  Integer.valueOf( - GameState.getInstance().player.config.racingPrice), false);
        RaceManager.getInstance().setRacer(dialog.selectedItem.getCreature());
        dialog.dismiss();
        MonsterGame.getInstance().postRunnable(new ReturnToMenuTask(this));
}

    public void onSkipped() {
    }

    public void onCanceled() {
    }


}
