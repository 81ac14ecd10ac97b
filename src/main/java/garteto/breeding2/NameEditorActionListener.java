/*
 * Sends the typed name to the server when the keyboard's done action fires. This is the same
 * request that the dialog's OK button sends.
 */
package garteto.breeding2;

import android.view.KeyEvent;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.server.ServerApi;

class NameEditorActionListener
  implements TextView.OnEditorActionListener
{
  final ChangeNameDialog owner;
  
  NameEditorActionListener(ChangeNameDialog owner)
  {
    this.owner = owner;
  }
  
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    if (actionId == 6)
    {
      MonsterGame.getInstance().activity.showProgress("");
      ServerApi.changeName(this.owner.nameEditText.getText().toString(), new NameChangeResponseHandler(this));
    }
    // Returning false leaves the event unconsumed, so the default handling of the editor action
    // still runs.
    return false;
  }
}
