/*
 * Runnable that shows the select-creatures-for-breed toast in the game activity when it runs.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.TextUtils;

 class ShowSelectCreaturesToast implements Runnable {
     final CrossTypeDialog parent;

     ShowSelectCreaturesToast(CrossTypeDialog crossTypeDialog) {
         this.parent = crossTypeDialog;
     }

     @Override
     public void run() {
         TextUtils.showToast(MonsterGame.getInstance().activity, R.string.select_creatures_for_breed, 0);
     }
 }
