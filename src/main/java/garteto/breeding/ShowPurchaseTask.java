/*
 * Runnable that shows a confirm dialog for an item's next level, priced from the current level's
 * config; the OK button is wired to a listener holding the next level and Cancel to a dismiss
 * listener.
 */
package garteto.breeding;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.data.CageConfig;
import garteto.breeding2.Dialog2;

class ShowPurchaseTask implements Runnable {
    final LevelNode owner;
    private final CageConfig currentLevel;
    private final CageConfig nextLevel;

    ShowPurchaseTask(LevelNode owner, CageConfig currentLevel, CageConfig nextLevel) {
        this.owner = owner;
        this.currentLevel = currentLevel;
        this.nextLevel = nextLevel;
    }

    @Override
    public void run() {
        Dialog2 dialog = new Dialog2(MonsterGame.getInstance().context);
        // Feathers take precedence: a feather cost of 3 shows pay_feather with 3, and only a cost
        // of 0 or less shows pay_coin with stateChangeMoney.
        dialog.setMessage(this.currentLevel.stateChangeFeather > 0 ? String.format(
                MonsterGame.getInstance().context.getResources().getString(R.string.pay_feather),
                new Object[] { Integer.valueOf(this.currentLevel.stateChangeFeather) }) : String.format(
                MonsterGame.getInstance().context.getResources().getString(R.string.pay_coin),
                new Object[] { Integer.valueOf(this.currentLevel.stateChangeMoney) }));
        dialog.setPositiveButton(R.string.ok, new DialogConfirmListener(this, dialog, this.nextLevel));
        dialog.setNegativeButton(R.string.cancel, new DismissClickListener(this, dialog));
        dialog.show();
    }
}
