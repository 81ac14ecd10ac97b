/*
 * On touch-down it posts SellConfirmTask to the UI thread, which opens the sell prompt.
 */
package garteto.breeding2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.calnoria.android.game.monstergame.MonsterGame;

class TouchDownListener extends InputListener {
    final CreatureDialog2 screen;

    TouchDownListener(CreatureDialog2 screen) {
        this.screen = screen;
    }

    @Override
    public boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
        MonsterGame.getInstance().postToUi(new SellConfirmTask(this));
        // The base InputListener returns false, so this listener gets no touchUp or drag events
        // for this touch.
        return super.touchDown(inputEvent, x, y, pointer, button);
    }
}
