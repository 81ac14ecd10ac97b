/*
 * Handles the confirm button of the breed prompt, which always closes first. If the player's food
 * covers the elixir cost, it stores a new BreedLogEntry in GameState with both parents' species
 * ids and the elixir type, then runs breed and closes the CrossTypeDialog. With too little food it
 * shows an InfoDialog instead.
 */
package garteto.breeding2;

import android.view.View;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.data.BreedLogEntry;
import garteto.game.GameState;

class BreedConfirmListener implements View.OnClickListener {
    private final Dialog2 dialog;
    final CrossTypeDialog parent;

    BreedConfirmListener(CrossTypeDialog crossTypeDialog, Dialog2 dialog) {
        this.parent = crossTypeDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // A cost equal to the food on hand is enough; for example, cost 50 with 50 food breeds.
        if (this.parent.elixirInfo.cost <= GameState.getInstance().playerData.food) {
            GameState.getInstance().breedLog = new BreedLogEntry();
            GameState.getInstance().breedLog.femaleId = Integer.valueOf(this.parent.selectedFemale.getData().speciesId);
            GameState.getInstance().breedLog.maleId = Integer.valueOf(this.parent.selectedMale.getData().speciesId);
            GameState.getInstance().breedLog.elixirType = this.parent.elixirInfo.type;
            GameState.getInstance().breed(this.parent.selectedFemale, this.parent.selectedMale, this.parent.elixirInfo, this.parent.sourceType);
            this.parent.closeDialog();
            return;
        }
        new InfoDialog(MonsterGame.getInstance().activity, R.style.Theme_Transparent).show();
    }
}
