package garteto.grid;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import org.junit.Test;

/** A tap on a HUD image button, such as the fullscreen button, reaches its click listener. */
public class Button2Test {

    @Test
    public void tapInsideCallsTheListenerOnceAndATapOutsideDoesNot() {
        final int[] clicks = {0};
        Button2 button = new Button2(new TextureRegion());
        button.setSize(40, 40);
        button.clickListener = b -> clicks[0]++;
        // the stage hands a hit's touches to the button's own listener
        InputListener touch = (InputListener) button.getListeners().first();

        touch.touchDown(null, 50, 10, 0, 0);
        touch.touchUp(null, 10, 10, 0, 0);
        assertEquals(0, clicks[0]);
        touch.touchDown(null, 10, 10, 0, 0);
        touch.touchUp(null, 10, 10, 0, 0);
        assertEquals(1, clicks[0]);
    }
}
