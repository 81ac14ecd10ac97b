/*
 * Change listener that queues TopPanelRunnable as a UI task, which shows the top panel dialog when
 * the watched actor changes.
 */
package garteto.stage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import com.calnoria.android.game.monstergame.MonsterGame;

class TopPanelListener extends ChangeListener { 
  final GameStage stage;
  
  TopPanelListener(GameStage stage) {
    this.stage = stage;
  }
  
  @Override
  public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
    MonsterGame.getInstance().queueUiTask(new TopPanelRunnable(this));
  }
}
