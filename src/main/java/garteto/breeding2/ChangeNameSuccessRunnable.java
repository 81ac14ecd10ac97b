/*
 * Posted runnable that applies an accepted rename. It writes the new name to both the player and
 * the player's creature in GameData, shows the success toast and records the name as the dialog's
 * currentName.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.data.GameData;
import garteto.util.TextUtils;

class ChangeNameSuccessRunnable
  implements Runnable
{
  final ChangeNameResponseHandler owner;
  
  ChangeNameSuccessRunnable(ChangeNameResponseHandler owner, String newName)
  {
    this.owner = owner;
    this.newName = newName;
  }
  
  private final String newName;
  
  public void run()
  {
    GameData.getInstance().player.name = this.newName;
    GameData.getInstance().player.creature.creatureName = this.newName;
    TextUtils.showToast(MonsterGame.getInstance().activity.getApplicationContext(), this.owner.owner.context.getString(R.string.rename_success), 0);
    this.owner.owner.currentName = this.newName;
  }
}
