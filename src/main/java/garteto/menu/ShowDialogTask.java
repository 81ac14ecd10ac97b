/*
 * Creates a new RacingDialog for the game activity and shows it; ShowDialogListener posts it to
 * the UI thread.
 */
package garteto.menu;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.breeding2.RacingDialog;

class ShowDialogTask implements Runnable {
	
	final ShowDialogListener parent;

	ShowDialogTask(ShowDialogListener parent) {
		this.parent = parent;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		RacingDialog dialog = new RacingDialog(MonsterGame.getInstance().activity);
		dialog.show();
	}
}
