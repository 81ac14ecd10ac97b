/*
 * Creates and shows an InfoDialog on the game activity with the transparent theme;
 * InfoOpenListener posts it to the UI thread.
 */
package garteto.stage;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.breeding2.InfoDialog;

class InfoDialogRunnable implements Runnable { 
  final InfoOpenListener listener;
  
  InfoDialogRunnable(InfoOpenListener listener) {
    this.listener = listener;
  }
  
  @Override
  public void run() {
    new InfoDialog((MonsterGame.getInstance()).activity, R.style.Theme_Transparent).show();
  }
}
