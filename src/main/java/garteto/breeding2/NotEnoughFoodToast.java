/*
 * Runnable that SliderChangeListener posts to the Android UI thread when food is below one feeding
 * step; it shows the not-enough-food toast.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.TextUtils;

 class NotEnoughFoodToast implements Runnable {
     final SliderChangeListener parent;

     NotEnoughFoodToast(SliderChangeListener sliderChangeListener) {
         this.parent = sliderChangeListener;
     }

    @Override
    public void run() {
        TextUtils.showToast(MonsterGame.getInstance().activity, R.string.not_enough_food_text, 0);
    }
}
