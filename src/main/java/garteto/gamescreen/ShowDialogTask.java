/*
 * Runnable that asks the activity to show dialog 12 and then sets a connect-dialog preference flag
 * to true.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.game.PreferencesManager;

class ShowDialogTask implements Runnable
{
    final GameScreen outer;
    
    ShowDialogTask(final GameScreen gameScreen) {
        this.outer = gameScreen;
    }
    
    @Override
    public void run() {
        MonsterGame.getInstance().activity.showDialog(12);
        PreferencesManager.getInstance().setShowGooglePlusConnectDialog(true);
    }
}
