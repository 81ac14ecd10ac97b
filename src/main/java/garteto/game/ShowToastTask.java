/*
 * Runnable posted when a breed reply is not "ok"; it shows the same toast as ShowErrorToastTask.
 */
package garteto.game;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.util.TextUtils;

class ShowToastTask implements Runnable
{
    final BreedResponseHandler host;
    
    ShowToastTask(final BreedResponseHandler host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        TextUtils.createToast(MonsterGame.getInstance().activity, 0).show();
    }
}
