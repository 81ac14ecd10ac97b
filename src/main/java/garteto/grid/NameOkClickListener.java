/*
 * Performs the same save as the keyboard's done action when OK is pressed. It shows loading, sends
 * the URL-encoded name for the current cage, and sets the local cage name without waiting for the
 * reply.
 */
package garteto.grid;

import android.view.View;
import android.widget.EditText;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import java.net.URLEncoder;

import garteto.server.ServerApi;
import garteto.game.GameState;

class NameOkClickListener implements View.OnClickListener {
	final CreateNameDialogTask owner;
	NameOkClickListener( final CreateNameDialogTask owner ){
		this.owner=owner;
	}

	@Override
	public void onClick( View v ){
		MonsterGame.getInstance().activity.showLoading( null );
		String name = ((EditText) owner.owner.dialog.findViewById( R.id.txt_name )).getText().toString();
		// The dialog stays open until the save callback's success handler dismisses it.
		ServerApi.changeName( GameState.getInstance().getCurrentCage().id, URLEncoder.encode( name ), owner.owner.saveCallback );
		GameState.getInstance().setCageName( name);
	}
}
