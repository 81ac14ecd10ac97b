/*
 * Builds tween groups the way the class comment names, runs them with fixed 0.01 s updates and
 * checks actor values and listener calls at chosen frame counts. The frame counts trace each
 * timing: how long a delay holds, when side-by-side tweens finish, and when an end listener is
 * called.
 */
package garteto.tween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import garteto.easing.BackInterpolator;
import garteto.easing.Easing;

import org.junit.Test;

/** Tweens built the way FadeDialog and Monster build them, run by the manager MonsterGame updates each frame. */
public class TweenManagerTest {

    /**
     * A one-element array lets the lambda change the count; JUnit makes a new instance per test,
     * so each test starts at 0.
     */
    private final int[] ended = {0};
    /**
     * Counts every call, whatever its type and source.
     */
    private final ActionListener listener = (type, source) -> ended[0]++;

    /**
     * Each frame adds 0.01 s, so N frames are N / 100 seconds of tween time.
     */
    private static void run(TweenManager manager, int frames) {
        for (int i = 0; i < frames; i++) {
            manager.update(0.01f);
        }
    }

    @Test
    public void fadeDialogSlideMovesContentOverItsDurationThenCallsBack() {
        TweenManager manager = new TweenManager();
        Group content = new Group();
        content.setY(-480);
        Actor background = new Actor();
        background.getColor().a = 0;
        ((Timeline) Timeline.newTimeline()
                .push(Tween.to(background, 4, 0.1f).delay(0.5f).target(0.6f).ease(Easing.smooth))
                .push(Tween.to(content, 1, 0.2f).translate(0, 480).ease(BackInterpolator.overshoot))
                .setCallback(listener))
                .start(manager);

        // At 0.1 s the slide has started while the fade is still inside its 0.5 s delay, so both
        // pushed tweens run at once rather than one after the other.
        run(manager, 10);
        assertTrue(content.getY() > -480);
        assertEquals(0, background.getColor().a, 0.0001f);
        // At 0.21 s the 0.2 s slide has ended at -480 + 480 = 0, but the timeline's callback waits
        // for the fade, which ends at 0.5 + 0.1 = 0.6 s.
        run(manager, 11);
        assertEquals(0, content.getY(), 0.001f);
        assertEquals(0, ended[0]);
        // 61 frames in all reach 0.61 s, just past the fade's end.
        run(manager, 40);
        assertEquals(0.6f, background.getColor().a, 0.001f);
        assertEquals(1, ended[0]);
        assertTrue(!manager.isTweening(content));
    }

    @Test
    public void monsterJumpRunsItsSequencesSideBySideAndCallsTheInnerListener() {
        TweenManager manager = new TweenManager();
        Group sprite = new Group();
        sprite.setPosition(10, 20);
        TweenManager.parallel().beginSequence()
                .push(Tween.create(sprite, 1, 0.1f).by(0, 30).ease(Easing.OUT))
                .push(Tween.create(sprite, 1, 0.1f).by(0, -30).ease(Easing.IN).setListener(listener))
                .end()
                .beginSequence()
                .push(Tween.create(sprite, 3, 0.05f).by(0.1f, -0.1f))
                .push(Tween.create(sprite, 3, 0.05f).by(-0.1f, 0.1f)).end()
                .start(manager);

        // At 0.05 s the first 0.05 s step of the second sequence has ended, raising scale x from 1
        // to 1.1.
        run(manager, 5);
        assertEquals(1.1f, sprite.getScaleX(), 0.001f);
        run(manager, 6);
        // At 0.11 s the rise has ended at 20 + 30 = 50 and the fall has run 0.01 s; the 0.5
        // tolerance allows for that small start.
        assertEquals(50, sprite.getY(), 0.5f);
        assertEquals(1, sprite.getScaleX(), 0.001f);
        assertEquals(0, ended[0]);
        run(manager, 10);
        assertEquals(20, sprite.getY(), 0.001f);
        assertEquals(10, sprite.getX(), 0.001f);
        // The listener set on the fall tween is called when it ends at 0.2 s.
        assertEquals(1, ended[0]);
    }
}
