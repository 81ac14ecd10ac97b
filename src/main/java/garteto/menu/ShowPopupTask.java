package garteto.menu;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.breeding2.FarmContractDialog;

class ShowPopupTask implements Runnable {
	
	final ShowPopupListener parent;

	/**
	 * Instantiates a new show popup task.
	 * 
	 * @param parent the parent
	 */
	ShowPopupTask(ShowPopupListener parent) {
		this.parent = parent;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		FarmContractDialog dialog = new FarmContractDialog(MonsterGame.getInstance().activity, R.style.Theme_Transparent, parent.owner.target);
		dialog.show();	
		// show() returns without waiting for the dialog, so the selection refresh runs while the
		// dialog is still open.
		parent.owner.target.refreshSelection();
	}
}
