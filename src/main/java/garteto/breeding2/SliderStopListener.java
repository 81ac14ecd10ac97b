/*
 * On change it closes the creature dialog with its out animation and marks it as not opened; it
 * changes no game state.
 */
package garteto.breeding2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

 class SliderStopListener extends ChangeListener {
     final CreatureDialog2 screen;

     SliderStopListener(CreatureDialog2 screen) {
         this.screen = screen;
     }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.screen.animateOut();
        this.screen.setOpened(false);
    }
}
