/*
 * Runnable posted by ChangeNameResponseHandler that shows the name-exists toast. It resolves the
 * text through the dialog's context, which it reaches by way of owner.owner.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.TextUtils;

class ChangeNameExistsToastRunnable
  implements Runnable
{
  final ChangeNameResponseHandler owner;
  
  ChangeNameExistsToastRunnable(ChangeNameResponseHandler owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    TextUtils.showToast(MonsterGame.getInstance().activity.getApplicationContext(), this.owner.owner.context.getString(R.string.name_exists), 0);
  }
}
