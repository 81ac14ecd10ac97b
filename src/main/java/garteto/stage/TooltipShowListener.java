/*
 * Event listener that shows the experience tooltip. It sets progress between the current level's
 * thresholds, shows the label, and starts or restarts one shared 7 s timer that hides it again.
 */
package garteto.stage;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

import garteto.util.TimedTrigger;
import garteto.game.GameState;

import com.calnoria.android.game.monstergame.MonsterGame;

class TooltipShowListener implements EventListener {
	final GameStage stage;

	TooltipShowListener(final GameStage stage) {
		this.stage = stage;
	}

	@Override
	public boolean handle(final Event event) {
		// Thresholds are indexed by level: level 3 uses thresholds[3] and thresholds[2], so the
		// level must be at least 1 and below the array length.
		this.stage.setExpProgress(GameState.getInstance().playerData.experience,
				GameState.getInstance().playerData.config.levelingThresholds[GameState.getInstance().playerData.level],
				GameState.getInstance().playerData.config.levelingThresholds[GameState.getInstance().playerData.level - 1],
				GameState.getInstance().playerData.level);
		this.stage.expLabel.setVisible(true);
		// The timer is created once and kept on the stage; later events reset it, so repeated taps
		// extend the display instead of adding more timers.
		if (this.stage.dialogTimer == null) {
			this.stage.dialogTimer = new TimedTrigger(7.0f, new TooltipHideCallback(this));
			MonsterGame.getInstance().addTimer(this.stage.dialogTimer);
		} else {
			this.stage.dialogTimer.reset();
		}
		this.stage.dialogTimer.resume();
		// Returning false leaves the event unhandled, so other listeners still receive it.
		return false;
	}
}
