/*
 * Closes the hatch dialog from its close button: on a change event the dialog animates out and
 * hides, with no adopt or sell taking place.
 */
package garteto.breeding2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class HatchCloseListener extends ChangeListener {
    final HatchDialog dialog;


    HatchCloseListener(HatchDialog hatchDialog) {
        dialog = hatchDialog;
    }


    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) {
        dialog.animateOut();
        dialog.setVisible(false);
    }
}
