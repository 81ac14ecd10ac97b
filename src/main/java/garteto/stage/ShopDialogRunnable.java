/*
 * Creates and shows an ItemTable dialog on the game activity with the transparent theme;
 * ShopOpenListener posts it to the UI thread.
 */
package garteto.stage;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.breeding2.ItemTable;

class ShopDialogRunnable implements Runnable {
	final ShopOpenListener listener;

	ShopDialogRunnable(final ShopOpenListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		new ItemTable(MonsterGame.getInstance().activity, R.style.Theme_Transparent).show();
	}
}
