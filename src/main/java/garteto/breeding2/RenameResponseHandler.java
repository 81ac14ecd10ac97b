/*
 * Applies a successful rename. The stage actor (when found), the creature dialog's title label,
 * the action menu title and the creature data all get the new name. It then refreshes the help
 * icon, pauses the creature dialog and closes the rename dialog. On error it only logs the reply
 * and exception, and the rename dialog stays open.
 */
package garteto.breeding2;

import android.app.Dialog;

import com.socialin.android.Logger;

import org.json.JSONObject;

import garteto.server.ServerApi.ResponseListener;
import garteto.creatures.CreatureActor;
import garteto.menu.ActionMenu;

class RenameResponseHandler implements ResponseListener {
    private final CreatureActor creature;
    private final Dialog dialog;
    private final String newName;
    final RenameClickListener parent;

    RenameResponseHandler(RenameClickListener renameClickListener, CreatureActor creatureActor, String newName, Dialog dialog) {
        this.parent = renameClickListener;
        this.creature = creatureActor;
        this.newName = newName;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (this.creature != null) {
            this.creature.setName(this.newName);
        }
        // The chain walks from RenameClickListener to RenameDialogTask to OpenListener, whose
        // dialog field is the creature dialog.
        this.parent.parent.parent.dialog.titleLabel.setText(new StringBuilder(String.valueOf(this.newName)).toString());
        // The menu title shows the same text as titleLabel.
        ActionMenu.instance.setTitle(new StringBuilder(String.valueOf(this.newName)).toString());
        this.parent.parent.parent.dialog.gameCreature.getData().name = this.newName;
        this.parent.parent.parent.dialog.gameCreature.getHelpIcon().refresh();
        this.parent.parent.parent.dialog.setPaused(true);
        this.dialog.dismiss();
    }

    @Override
    public void onError(String response, Exception e) {
        Logger.error(new StringBuilder("error rename , response: ").append(response).append(" e: ").append(e).toString());
    }
}
