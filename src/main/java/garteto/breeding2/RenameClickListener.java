/*
 * OK handler of the rename dialog. It takes the creature id from the creature dialog reached
 * through RenameDialogTask and OpenListener, reads the typed name and sends a rename request.
 * RenameResponseHandler applies the result and closes the dialog.
 */
package garteto.breeding2;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.calnoria.monstergame.R;

import garteto.creatures.CreatureActor;

 class RenameClickListener implements View.OnClickListener {
     private final Dialog dialog;
     final RenameDialogTask parent;

     RenameClickListener(RenameDialogTask renameDialogTask, Dialog dialog) {
         this.parent = renameDialogTask;
         this.dialog = dialog;
     }

     @Override
     public void onClick(View v) {
         String id = this.parent.parent.dialog.gameCreature.getData().id;
         // RenameResponseHandler skips the actor rename when this lookup gives null.
         CreatureActor ca = garteto.stage.GameStage.instance.findItemById(id);
         String newName = ((EditText) this.dialog.findViewById(R.id.txt_name)).getText().toString();
         garteto.server.ServerApi.renameCreature(id, newName, new RenameResponseHandler(this, ca, newName, this.dialog));
     }
}
