/*
 * Builds and shows an AdDialog for the stored AdInfo on the game activity; AlertListener creates
 * one in its constructor and queues it on each click.
 */
package garteto.stage;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.breeding2.AdDialog;
import garteto.data.AdInfo;

class PurchaseDialogRunnable implements Runnable {
	final AlertListener listener;
	private final AdInfo data;

	PurchaseDialogRunnable(final AlertListener listener, final AdInfo data) {
		this.listener = listener;
		this.data = data;
	}

	@Override
	public void run() {
		new AdDialog(MonsterGame.getInstance().activity, this.data).show();
	}
}
