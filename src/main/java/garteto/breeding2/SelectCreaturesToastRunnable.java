/*
 * Posted runnable that shows the toast asking the player to pick creatures for racing, using the
 * game activity as its context.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.TextUtils;

class SelectCreaturesToastRunnable
  implements Runnable
{
  final RacingDialog owner;
  
  SelectCreaturesToastRunnable(RacingDialog owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    TextUtils.showToast(MonsterGame.getInstance().activity, R.string.select_creatures_for_racing, 0);
  }
}
