/*
 * Runnable that, when run, calls performAction(1, "") on the MonsterGame singleton.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;

class GameActionRunnable implements Runnable {
	final GameActionTrigger trigger;

	GameActionRunnable(GameActionTrigger trigger) {
		this.trigger = trigger;
	}

	@Override
	public void run() {
		MonsterGame.getInstance().performAction(1, "");
	}
}
