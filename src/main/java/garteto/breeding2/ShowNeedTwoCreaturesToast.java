/*
 * Runnable that shows the need-two-creatures toast in the game activity, whichever thread posts
 * it.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.TextUtils;

 class ShowNeedTwoCreaturesToast implements Runnable {
     final CrossTypeDialog parent;

     ShowNeedTwoCreaturesToast(CrossTypeDialog crossTypeDialog) {
         this.parent = crossTypeDialog;
     }

     @Override
     public void run() {
         TextUtils.showToast(MonsterGame.getInstance().activity, R.string.need_two_creatures, 0);
     }
 }
