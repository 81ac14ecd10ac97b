/*
 * Opens the missions dialog in a transparent theme; GoalListener posts it to the UI thread.
 */
package garteto.menu;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.breeding2.MissionsDialog;

class ShowMissionsTask implements Runnable {
	
	@Override
	public void run() {
		new MissionsDialog(MonsterGame.getInstance().activity, R.style.Theme_Transparent).show();
	}
}
