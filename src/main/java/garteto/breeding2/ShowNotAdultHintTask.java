/*
 * Runnable built by the male creature adapter that shows the creature-not-adult toast in the game
 * activity when it runs.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.TextUtils;

 class ShowNotAdultHintTask implements Runnable {
     final CrossTypeDialog.CreatureMaleAdapter holder;

     ShowNotAdultHintTask(CrossTypeDialog.CreatureMaleAdapter creatureMaleAdapter) {
         this.holder = creatureMaleAdapter;
     }

     @Override
     public void run() {
         TextUtils.showToast(MonsterGame.getInstance().activity, R.string.creature_not_adult, 0);
     }
 }
