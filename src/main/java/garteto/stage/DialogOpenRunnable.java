/*
 * Builds and shows a RewardDialog over the game activity with the transparent theme;
 * DialogOpenListener posts it to the UI thread.
 */
package garteto.stage;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.breeding2.RewardDialog;

class DialogOpenRunnable implements Runnable { 
  final DialogOpenListener listener;
  
  DialogOpenRunnable(DialogOpenListener listener) {
    this.listener = listener;
  }
  
  @Override
  public void run() {
    RewardDialog rewardDialog = new RewardDialog((MonsterGame.getInstance()).activity, R.style.Theme_Transparent);
    rewardDialog.show();
  }
}
