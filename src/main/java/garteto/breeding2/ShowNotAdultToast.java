/*
 * Runnable built by the female creature adapter that shows the creature-not-adult toast in the
 * game activity when it runs.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.TextUtils;

 class ShowNotAdultToast implements Runnable {
     final CrossTypeDialog.CreatureFemaleAdapter parent;

     ShowNotAdultToast(CrossTypeDialog.CreatureFemaleAdapter creatureFemaleAdapter) {
         this.parent = creatureFemaleAdapter;
     }

     @Override
     public void run() {
         TextUtils.showToast(MonsterGame.getInstance().activity, R.string.creature_not_adult, 0);
     }
 }
