/*
 * Runnable posted when a breed request fails; it builds a toast through TextUtils from the
 * activity and 0, then shows it.
 */
package garteto.game;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.util.TextUtils;

class ShowErrorToastTask implements Runnable
{
    final BreedResponseHandler host;
    
    ShowErrorToastTask(final BreedResponseHandler host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        TextUtils.createToast(MonsterGame.getInstance().activity, 0).show();
    }
}
