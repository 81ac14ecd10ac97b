/*
 * Posted runnable that shows the toast saying a creature is not adult enough to race, using the
 * game activity as its context.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.TextUtils;

class CreatureNotAdultToastRunnable
  implements Runnable
{
  final RacingDialog.CreatureAdapter owner;
  
  CreatureNotAdultToastRunnable(RacingDialog.CreatureAdapter owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    TextUtils.showToast(MonsterGame.getInstance().activity, R.string.creature_not_adult_racing, 0);
  }
}
