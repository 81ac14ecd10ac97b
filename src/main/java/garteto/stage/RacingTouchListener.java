/*
 * Passes every touch-down on the racing stage to the current racer, then returns InputListener's
 * default false, so no touchUp or drag events follow for that touch.
 */
package garteto.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.game.RaceManager;

class RacingTouchListener extends InputListener { 
  final RacingStage stage;
  
  RacingTouchListener(RacingStage stage) {
    this.stage = stage;
  }
  
  @Override
  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    (RaceManager.getInstance().getRacer()).onTouched();
    return super.touchDown(event, x, y, pointer, button);
  }
}
