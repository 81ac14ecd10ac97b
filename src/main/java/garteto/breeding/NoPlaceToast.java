/*
 * Runnable posted to the Android UI thread by FeedPlaceListener when the active task is at its
 * creature limit; it shows a short toast with the no-place message.
 */
package garteto.breeding;

import android.widget.Toast;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import garteto.util.TextUtils;

class NoPlaceToast implements Runnable {
    final FeedPlaceListener listener;
    
    NoPlaceToast(FeedPlaceListener listener) {
        this.listener = listener;
    }

	@Override
	public void run() {
		TextUtils.showToast(MonsterGame.getInstance().activity, R.string.no_place_kindergarden, Toast.LENGTH_SHORT);
	}    
}
