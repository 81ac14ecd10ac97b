/*
 * Builds and shows the rename dialog for the creature held by the OpenListener's dialog. The
 * title, name field and OK button get the Possum font. OK goes to RenameClickListener, which sends
 * the request, and Cancel goes to CancelClickListener, which only closes.
 */
package garteto.breeding2;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.FontCache;

class RenameDialogTask implements Runnable {
    final OpenListener parent;

    RenameDialogTask(OpenListener openListener) {
        this.parent = openListener;
    }

    @Override
    public void run() {
        // The dialog is built from the game's context with the Confirm_Dialog style, not from the
        // activity.
        Dialog dialog = new Dialog(MonsterGame.getInstance().context, R.style.Confirm_Dialog);
        dialog.setContentView(R.layout.change_name_dialog);
        dialog.getWindow().setSoftInputMode(3);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        txtTitle.setText(R.string.change_name);
        txtTitle.setTypeface(FontCache.getPossumFont(MonsterGame.getInstance().context), 1);
        EditText txtName = (EditText) dialog.findViewById(R.id.txt_name);
        txtName.setTypeface(FontCache.getPossumFont(MonsterGame.getInstance().context), 1);
        // The field starts with the creature's current name.
        txtName.setText(this.parent.dialog.gameCreature.getData().name);
        // Selecting all of the name makes the first keystroke replace the old name.
        txtName.selectAll();
        ((Button) dialog.findViewById(R.id.btnOk)).setTypeface(FontCache.getPossumFont(MonsterGame.getInstance().context), 1);
        dialog.show();
        dialog.findViewById(R.id.btnOk).setOnClickListener(new RenameClickListener(this, dialog));
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new CancelClickListener(this, dialog));
    }
}
