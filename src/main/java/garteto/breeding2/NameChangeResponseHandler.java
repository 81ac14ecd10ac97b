/*
 * Handles the server reply to a rename sent by the keyboard's done action. It does the same work
 * as ChangeNameResponseHandler but reaches the dialog through owner.owner. It hides the progress
 * indicator, then either reports a name clash or dismisses the dialog and posts the rename and
 * listener runnables.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.data.GameData;
import garteto.server.ServerApi;

class NameChangeResponseHandler
  extends ServerApi.JsonResponseHandler
{
  final NameEditorActionListener owner;
  
  NameChangeResponseHandler(NameEditorActionListener owner)
  {
    this.owner = owner;
  }
  
  public void onSuccess(JSONObject response)
    throws JSONException
  {
    MonsterGame.getInstance().activity.hideProgress();
    String newName = response.getString("name");
    // An unchanged name means the rename is rejected, and nothing in GameData changes.
    if (newName.equals(GameData.getInstance().player.name))
    {
      MonsterGame.getInstance().postRunnable(new NameExistsToastRunnable(this));
      if (this.owner.owner.listener != null) {
        this.owner.owner.listener.onNameError(this.owner.owner.context.getString(R.string.name_error));
      }
      return;
    }
    this.owner.owner.dismiss();
    MonsterGame.getInstance().postRunnable(new RenameSuccessRunnable(this, newName));
    if (this.owner.owner.listener != null) {
      MonsterGame.getInstance().postRunnable(new NameChangedNotifier(this, newName));
    }
  }
}
