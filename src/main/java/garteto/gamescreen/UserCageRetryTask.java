/*
 * Runnable that loads the game loader's target cage straight from the loader, with no
 * resource-load callback in between. It runs the same steps as UserCageLoadTask: loadLevel with
 * the target's reload flag, the pending map callback, a UI refresh, and an error message naming
 * the target if anything throws.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.TextUtils;

class UserCageRetryTask implements Runnable
{
    final GameScreen.GameLoader outer;
    
    UserCageRetryTask(final GameScreen.GameLoader userCageLoader) {
        this.outer = userCageLoader;
    }
    
    @Override
    public void run() {
        try {
            this.outer.gameScreen.loadLevel(this.outer.target, this.outer.target.reload);
            // The pending map callback is optional and is notified only when set, after loadLevel
            // returns without error.
            if (this.outer.gameScreen.pendingMapCallback != null) {
                this.outer.gameScreen.pendingMapCallback.onLoaded();
            }
            MonsterGame.getInstance().activity.refreshUi();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            MonsterGame.getInstance().showMessage(3, String.valueOf(TextUtils.getErrorMessage(ex)) + " \n " + String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.loading_user_cage)) + ": " + this.outer.target.toString(), true);
        }
    }
}
