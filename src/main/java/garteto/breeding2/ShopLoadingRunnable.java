/*
 * Shows the wait_shop_loading toast; AdoptTouchListener runs it on the activity's UI thread when
 * an adoption is tried before the shop has loaded.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.TextUtils;

class ShopLoadingRunnable implements Runnable {
    final AdoptTouchListener listener;


    ShopLoadingRunnable(AdoptTouchListener adoptTouchListener) {
        listener = adoptTouchListener;
    }


    @Override
    public void run() {
        TextUtils.showToast(MonsterGame.getInstance().activity, R.string.wait_shop_loading, 0);
    }
}
