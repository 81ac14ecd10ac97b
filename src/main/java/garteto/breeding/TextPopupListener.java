/*
 * Tap listener for a node's text popup: it claims every touch-down, and on a touch-up outside a
 * world drag it calls onTextPopupTapped and keeps the event from bubbling.
 */
package garteto.breeding;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class TextPopupListener extends InputListener {
    final LevelNode owner;

    TextPopupListener(LevelNode owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (!owner.world.worldView.isDragging()) {
            owner.onTextPopupTapped();
            event.setBubbles(false);
        }
    }
}
