/*
 * Builds the rename dialog on the Android UI thread and stores it in the owner's dialog field,
 * where the show task and the save callback find it. It sets the title text and applies a shared
 * font to the title, name field and OK button. It keeps the soft keyboard hidden when the window
 * opens. It wires the keyboard action, OK and Cancel to listeners that get this task and reach the
 * image through it.
 */
package garteto.grid;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import garteto.util.FontCache;

class CreateNameDialogTask implements Runnable {
	final CageNameImage owner;
	CreateNameDialogTask( final CageNameImage owner ){
		this.owner=owner;
	}

	@Override
	public void run() {
	    owner.dialog = new Dialog( MonsterGame.getInstance().activity, R.style.Confirm_Dialog);
	    owner.dialog.setContentView( R.layout.change_name_dialog );
	    ((TextView) owner.dialog.findViewById( R.id.txt_title )).setText( String.format( MonsterGame.getInstance().activity.getResources().getString( R.string.change_cage_name ) ) );
	    ((TextView) owner.dialog.findViewById( R.id.txt_title )).setTypeface( FontCache.getPossumFont( MonsterGame.getInstance().activity ) );
	    ((TextView) owner.dialog.findViewById( R.id.txt_name )).setTypeface( FontCache.getPossumFont( MonsterGame.getInstance().activity ), Typeface.BOLD );
	    // The keyboard stays down when the dialog opens until the user taps the name field.
	    owner.dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    ((EditText) owner.dialog.findViewById( R.id.txt_name )).setOnEditorActionListener( new NameEditorActionListener(this) );
	    ((Button) owner.dialog.findViewById( R.id.btnOk )).setTypeface( FontCache.getPossumFont( MonsterGame.getInstance().activity ) );
	    owner.dialog.findViewById( R.id.btnOk ).setOnClickListener( new NameOkClickListener(this) );
	    owner.dialog.findViewById( R.id.btnCancel ).setOnClickListener( new NameCancelClickListener(this) );
	}

}
