/*
 * Posted to the UI thread by UpgradeListener when button 12 is dimmed; it shows one of two short
 * toasts.
 */
package garteto.menu;

import android.widget.Toast;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.TextUtils;

class UpgradeDisabledTask implements Runnable {
	
	final UpgradeListener parent;

	/**
	 * Instantiates a new upgrade disabled task.
	 * 
	 * @param parent the parent
	 */
	UpgradeDisabledTask(UpgradeListener parent) {
		this.parent = parent;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// If button 12's label equals the controller_upgrade string, the farm_upgrade_disable
		// toast is shown. Any other label gets upgrade_disable_by_level, formatted with the
		// target's upgradeLevel.
		if(parent.owner.findButton(12).textLabel.getText().toString()
				.equals(parent.owner.getString2(R.string.controller_upgrade))) {
			TextUtils.showToast(MonsterGame.getInstance().activity, 
					R.string.farm_upgrade_disable, Toast.LENGTH_SHORT);
		} else {
			TextUtils.showToastText(MonsterGame.getInstance().activity, 
					MonsterGame.getInstance().activity.getString(R.string.upgrade_disable_by_level, 
							parent.owner.target.data.upgradeLevel), Toast.LENGTH_SHORT);
		}
	}
}
