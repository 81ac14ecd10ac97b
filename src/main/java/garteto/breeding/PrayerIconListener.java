/*
 * Touch listener on the pray bubble: it stops the event from bubbling to actors underneath and
 * calls the panel's transitionToNext.
 */
package garteto.breeding;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class PrayerIconListener extends InputListener {
    final PrayerPanel owner;
    
    PrayerIconListener(PrayerPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        event.setBubbles(false);
               
        owner.transitionToNext();
        return false;
    }
}
