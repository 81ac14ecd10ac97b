/*
 * Runs on the Android UI thread after BreedListener posts it. It asks the activity to show screen
 * 20, passing the target's userItemId in a Bundle under the key breeding_nest.
 */
package garteto.menu;

import android.os.Bundle;

import com.calnoria.android.game.monstergame.MonsterGame;

class BreedTask implements Runnable {
	
	final BreedListener parent;

	BreedTask(BreedListener parent) {
		this.parent = parent;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		Bundle bundle = new Bundle();
		bundle.putString("breeding_nest", parent.owner.target.data.userItemId);
		MonsterGame.getInstance().activity.showScreen(20, bundle);
		
	}
}
