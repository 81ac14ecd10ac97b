/*
 * Click handler for the special offer button. While the button is not fully opaque it shows a
 * not-loaded toast; otherwise it uses up a pending load flag to refresh the activity.
 */
package garteto.stage;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.grid.Button2;

class GuardedClickListener implements Button2.ButtonClickListener { 
  final GameStage stage;
  
  GuardedClickListener(GameStage stage) {
    this.stage = stage;
  }
  
  @Override
  public void onClick(Button2 button) {
    if (this.stage.specialOfferButton.getColor().a != 1.0F) {
      MonsterGame.getInstance().queueUiTask(new NotLoadedToastRunnable(this));
    } else if (MonsterGame.getInstance().pendingLoad) {
      MonsterGame.getInstance().pendingLoad = false;
      MonsterGame.getInstance().queueUiTask(new ActivityRefreshRunnable(this));
    } 
  }
}
