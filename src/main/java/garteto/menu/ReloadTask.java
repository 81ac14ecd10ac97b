/*
 * Runs on the Android UI thread for ReloadSelectListener. If the shop data has not loaded, it
 * shows a short not_loaded_yet toast. Otherwise it opens the shop for the menu's target and checks
 * the cats radio button.
 */
package garteto.menu;

import android.widget.RadioGroup;
import android.widget.Toast;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.TextUtils;
import garteto.game.ShopManager;

class ReloadTask implements Runnable {
	
	final ReloadSelectListener parent;

	ReloadTask(ReloadSelectListener parent) {
		this.parent = parent;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		if(ShopManager.loaded == false) {
		TextUtils.showToast(MonsterGame.getInstance().activity, R.string.not_loaded_yet, Toast.LENGTH_SHORT);
		} else {
		// The radio group is looked up in the activity's current content view only after showShop
		// has returned.
		MonsterGame.getInstance().activity.showShop(parent.owner.target);
		// Afterwards the shop's radio group is switched to the cats button.
		RadioGroup radioGroup = (RadioGroup) MonsterGame.getInstance().activity.getContentView().findViewById(R.id.radio_group);
		radioGroup.check(R.id.radioBtn_cats);
		}
	}
}
