/*
 * Handles the server reply to a rename sent from ChangeNameDialog's OK button. It hides the
 * progress indicator and compares the returned name with the player's current name. It then posts
 * runnables to MonsterGame for the toast, the state update and the listener call.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.data.GameData;
import garteto.server.ServerApi;

class ChangeNameResponseHandler
  extends ServerApi.JsonResponseHandler
{
  final ChangeNameDialog owner;
  
  ChangeNameResponseHandler(ChangeNameDialog owner)
  {
    this.owner = owner;
  }
  
  public void onSuccess(JSONObject response)
    throws JSONException
  {
    MonsterGame.getInstance().activity.hideProgress();
    String newName = response.getString("name");
    // A returned name equal to the current player name counts as a failure. The dialog stays open
    // and the listener, if set, gets onNameError.
    if (newName.equals(GameData.getInstance().player.name))
    {
      MonsterGame.getInstance().postRunnable(new ChangeNameExistsToastRunnable(this));
      if (this.owner.listener != null) {
        this.owner.listener.onNameError(this.owner.context.getString(R.string.name_error));
      }
      return;
    }
    this.owner.dismiss();
    MonsterGame.getInstance().postRunnable(new ChangeNameSuccessRunnable(this, newName));
    if (this.owner.listener != null) {
      MonsterGame.getInstance().postRunnable(new ChangeNameNotifier(this, newName));
    }
  }
}
