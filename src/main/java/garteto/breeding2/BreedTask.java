/*
 * Runnable that calls GameState.breed with the female, male, elixir and source type the
 * CrossTypeDialog holds at the moment it runs.
 */
package garteto.breeding2;

import garteto.game.GameState;

class BreedTask implements Runnable {
    final CrossTypeDialog parent;

    BreedTask(CrossTypeDialog crossTypeDialog) {
        this.parent = crossTypeDialog;
    }

    @Override
    public void run() {
        GameState.getInstance().breed(this.parent.selectedFemale, this.parent.selectedMale, this.parent.elixirInfo, this.parent.sourceType);
    }
}
