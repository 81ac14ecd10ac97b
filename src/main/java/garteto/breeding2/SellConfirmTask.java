/*
 * Runs on the UI thread after TouchDownListener and asks the player to confirm selling the
 * creature shown on the screen. The message fills the sell_confirm string with the creature's name
 * and then its sell price. OK leads to SellOkListener and Cancel to SellDismissListener.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

class SellConfirmTask implements Runnable {
    final TouchDownListener parent;

    SellConfirmTask(TouchDownListener touchDownListener) {
        this.parent = touchDownListener;
    }

    @Override
    public void run() {
        Dialog2 dialog = new Dialog2(MonsterGame.getInstance().activity);
		dialog.setMessage(String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.sell_confirm), this.parent.screen.gameCreature.getData().name, Integer.valueOf(this.parent.screen.gameCreature.getData().sellPrice)));
		dialog.setPositiveButton(R.string.ok, new SellOkListener(this, dialog));
		dialog.setNegativeButton(R.string.cancel, new SellDismissListener(this, dialog));
		dialog.show();
    }
}
