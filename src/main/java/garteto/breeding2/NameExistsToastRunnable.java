/*
 * Posted runnable that shows the name-exists toast for a rename sent from the keyboard path. It
 * resolves the string through the dialog's context.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.TextUtils;

class NameExistsToastRunnable
  implements Runnable
{
  final NameChangeResponseHandler owner;
  
  NameExistsToastRunnable(NameChangeResponseHandler owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    TextUtils.showToast(MonsterGame.getInstance().activity.getApplicationContext(), this.owner.owner.owner.context.getString(R.string.name_exists), 0);
  }
}
