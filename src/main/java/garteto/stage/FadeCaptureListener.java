/*
 * Starts a screenshot. It hides the HUD and menu by setting their alpha to zero, and after a 0.1 s
 * timer ScreenshotCallback captures the frame, restores the alpha and posts CaptureResetRunnable.
 */
package garteto.stage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.util.TimedTrigger;

class FadeCaptureListener extends ChangeListener {
    final GameStage stage;

    FadeCaptureListener(final GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void changed(final ChangeListener.ChangeEvent changeEvent, final Actor actor) {
        final CaptureResetRunnable captureResetRunnable = new CaptureResetRunnable(this);
        // editMode also serves as a busy flag: taps during a capture are ignored until
        // CaptureResetRunnable clears it.
        if (!this.stage.editMode) {
            this.stage.editMode = true;
            // hide the UI so the screenshot shows only the scene
            this.stage.getHud().getColor().a = 0.0f;
            this.stage.menuGroup.getColor().a = 0.0f;
            // The short delay lets the scene render without the UI before the capture reads the
            // frame.
            final TimedTrigger timedTrigger = new TimedTrigger(0.1f, new ScreenshotCallback(this, captureResetRunnable));
            MonsterGame.getInstance().addTimer(timedTrigger);
        }
    }
}
