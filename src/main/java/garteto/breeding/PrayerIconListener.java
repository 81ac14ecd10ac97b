package garteto.breeding;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class PrayerIconListener extends InputListener {
    final PrayerPanel owner;
    
    PrayerIconListener(PrayerPanel var1) {
        owner = var1;
    }
    
    @Override
    public boolean touchDown(InputEvent var1, float var2, float var3, int var4, int var5) {
        // Stops the touch from reaching parent actors. Returning false means no touchUp or drag
        // events follow for this touch.
        var1.setBubbles(false);
               
        owner.transitionToNext();
        return false;
    }
}
