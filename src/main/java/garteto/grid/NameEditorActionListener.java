/*
 * Saves the cage name when the keyboard's done action fires. It shows the loading indicator, sends
 * the URL-encoded name for the current cage with the image's save callback, and updates the local
 * cage name at once.
 */
package garteto.grid;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import java.net.URLEncoder;

import garteto.server.ServerApi;
import garteto.game.GameState;

class NameEditorActionListener implements TextView.OnEditorActionListener {
	final CreateNameDialogTask owner;
	NameEditorActionListener( final CreateNameDialogTask owner ){
		this.owner=owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	    // 6 is Android's IME_ACTION_DONE; other editor actions do nothing here.
	    if (actionId == 6) {
	    	MonsterGame.getInstance().activity.showLoading( null );
		    String name = ((EditText) owner.owner.dialog.findViewById( R.id.txt_name )).getText().toString();
		    ServerApi.changeName( GameState.getInstance().getCurrentCage().id,URLEncoder.encode( name ), owner.owner.saveCallback );
		    GameState.getInstance().setCageName(name);
	    }
		// Returning false leaves the action unconsumed, so the editor's default handling also
		// runs.
		return false;
	}
}
