package garteto.menu;

import android.widget.Toast;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.game.ShopManager;
import garteto.util.TextUtils;

/**
 * Shows the shop panel, or a toast while the shop items are still loading.
 */
class ShopOpenTask implements Runnable {
	
	@Override
	public void run() {
		if(ShopManager.loaded) {
			MonsterGame.getInstance().activity.showPanel(null);
		} else {
			TextUtils.showToast(MonsterGame.getInstance().activity, R.string.not_loaded_yet, Toast.LENGTH_SHORT);
		}
	}
}
