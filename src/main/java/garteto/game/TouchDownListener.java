/*
 * On touch-down, has the level node re-sort by y. The node is cast to TimedScreen, so it must be
 * one, or the touch throws ClassCastException.
 */
package garteto.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.breeding.LevelNode;
import garteto.breeding.TimedScreen;

class TouchDownListener extends InputListener {
    final CageDataStore cageDataStore;
    private final LevelNode levelNode;

    TouchDownListener(CageDataStore cageDataStore, LevelNode levelNode) {
        this.cageDataStore = cageDataStore;
        this.levelNode = levelNode;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        ((TimedScreen) this.levelNode).sortByY();
        // Returning false leaves the event unhandled, so scene2d sends this listener no touchUp or
        // touchDragged for that pointer.
        return false;
    }
}
