/*
 * On the UI thread, fills the prebuilt rename dialog with the current cage's name and selects all
 * of it so typing replaces it, then shows the dialog.
 */
package garteto.grid;

import android.widget.EditText;

import com.calnoria.monstergame.R;

import garteto.game.GameState;

class ShowNameDialogTask implements Runnable {
	final CageNameImage owner;
	ShowNameDialogTask( final CageNameImage owner ){
		this.owner=owner;
	}
	@Override
	public void run() {
	    ((EditText) owner.dialog.findViewById( R.id.txt_name )).setText( GameState.getInstance().getCurrentCage().name );
	    ((EditText) owner.dialog.findViewById( R.id.txt_name )).selectAll();
	    owner.dialog.show();
	}

}
