/*
 * Runnable that loads the game loader's target cage as the current level with the cage's own
 * reload flag, then notifies any pending map callback and refreshes the activity UI. A failure at
 * any step is caught and reported with the target's text. Unlike the friend cage task, it does not
 * reset GameScreen.loaded or show a pending item.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.TextUtils;

class UserCageLoadTask implements Runnable
{
    final UserCageCallback2 outer;
    
    UserCageLoadTask(final UserCageCallback2 userCageCallback) {
        this.outer = userCageCallback;
    }
    
    @Override
    public void run() {
        try {
            this.outer.outer.gameScreen.loadLevel(this.outer.outer.target, this.outer.outer.target.reload);
            // The pending map callback is optional and is notified only when set, after the level
            // has loaded.
            if (this.outer.outer.gameScreen.pendingMapCallback != null) {
                this.outer.outer.gameScreen.pendingMapCallback.onLoaded();
            }
            MonsterGame.getInstance().activity.refreshUi();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            MonsterGame.getInstance().showMessage(3, String.valueOf(TextUtils.getErrorMessage(ex)) + " \n " + String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.loading_user_cage)) + ": " + this.outer.outer.target.toString(), true);
        }
    }
}
