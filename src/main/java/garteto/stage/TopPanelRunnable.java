/*
 * Shows the top panel dialog. The dialog is created on first use and kept on the game object, so
 * later runs show the same instance again.
 */
package garteto.stage;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.toppanel.TopPanelDialog;
import com.calnoria.monstergame.R;

class TopPanelRunnable implements Runnable { 
  final TopPanelListener listener;
  
  TopPanelRunnable(TopPanelListener listener) {
    this.listener = listener;
  }
  
  @Override
  public void run() {
    if ((MonsterGame.getInstance()).topPanel == null)
      (MonsterGame.getInstance()).topPanel = new TopPanelDialog((MonsterGame.getInstance()).activity, R.style.Theme_Transparent); 
    (MonsterGame.getInstance()).topPanel.setShown(true);
  }
}
