/*
 * Runnable posted once a race entry is confirmed; run switches MonsterGame to screen 3.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;

class ReturnToMenuTask implements Runnable {

    final CreatureSelectionListener listener;

    ReturnToMenuTask(CreatureSelectionListener mlistener) {
        this.listener = mlistener;
    }

	public void run() {
		MonsterGame.getInstance().setScreen(3);
	}


}
