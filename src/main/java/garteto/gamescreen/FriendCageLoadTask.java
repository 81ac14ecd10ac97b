/*
 * Final step of a friend cage load. It loads the loader's target cage as the level with that
 * cage's reload flag, notifies any pending map callback, refreshes the activity UI, resets
 * GameScreen.loaded and shows the pending item, in that order.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.TextUtils;

/**
 * Loads the friend cage level after its resources are ready. outer.outer.outer is the FriendCageLoader.
 */
class FriendCageLoadTask implements Runnable
{
    final FriendCageLoadCallback outer;
    
    FriendCageLoadTask(final FriendCageLoadCallback friendCageLoadCallback) {
        this.outer = friendCageLoadCallback;
    }
    
    @Override
    public void run() {
        try {
            this.outer.outer.outer.gameScreen.loadLevel(this.outer.outer.outer.target, this.outer.outer.outer.target.reload);
            if (this.outer.outer.outer.gameScreen.pendingMapCallback != null) {
                this.outer.outer.outer.gameScreen.pendingMapCallback.onLoaded();
            }
            MonsterGame.getInstance().activity.refreshUi();
            // loaded is reset only after a successful load and UI refresh; the error path leaves
            // it unchanged.
            GameScreen.loaded = false;
            this.outer.outer.outer.gameScreen.showPendingItem();
        }
        catch (Exception ex) {
            // Any exception, including one from a null target, is reported here instead of
            // propagated; the message names the target only when there is one.
            ex.printStackTrace();
            if (this.outer.outer.outer.target != null) {
                MonsterGame.getInstance().showMessage(3, String.valueOf(TextUtils.getErrorMessage(ex)) + " \n " + String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.loading_friend_cage)) + ": " + this.outer.outer.outer.target.toString(), true);
            }
            else {
                MonsterGame.getInstance().showMessage(3, String.valueOf(TextUtils.getErrorMessage(ex)) + " \n " + String.format(MonsterGame.getInstance().activity.getResources().getString(R.string.cage_data_is_null)), true);
            }
        }
    }
}
