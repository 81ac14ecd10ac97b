/*
 * On change it closes the creature dialog with its out animation and marks it as closed. It then
 * sets GameState busy, makes the dialog's creature the selected one and selects it by creatureId
 * with false as the second argument.
 */
package garteto.breeding2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import garteto.game.GameState;

class ResumeChangeListener extends ChangeListener {
    final CreatureDialog2 screen;

    ResumeChangeListener(CreatureDialog2 screen) {
        this.screen=screen;
    }


    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) {
        screen.animateOut();
        screen.setOpened(false);
        GameState.getInstance().setBusy(true);
        GameState.getInstance().setSelectedCreature(screen.gameCreature);
        GameState.getInstance().select(screen.gameCreature.getData().creatureId, false);
    }
}
