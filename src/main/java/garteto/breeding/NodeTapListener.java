/*
 * Serves as the exp icon's tap listener: it claims every touch-down so it gets the touch-up, and
 * then, unless the world view is dragging, stops the event from bubbling and calls completeLevel
 * on its node.
 */
package garteto.breeding;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class NodeTapListener extends InputListener {
    final LevelNode owner;

    NodeTapListener(LevelNode owner) {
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
            event.setBubbles(false);
            owner.completeLevel();
        }
    }
}
