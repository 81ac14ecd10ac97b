/*
 * Runnable posted by LoginCallback when the login request fails; it shows the server error text
 * with showMessage code 0 and leaves the LoadingScreen state unchanged.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;

class ShowToastTask implements Runnable
{
    final LoginCallback outer;
    private final String message;
    
    ShowToastTask(final LoginCallback loginCallback, final String message) {
        this.outer = loginCallback;
        this.message = message;
    }
    
    @Override
    public void run() {
        MonsterGame.getInstance().showMessage(0, this.message);
    }
}
