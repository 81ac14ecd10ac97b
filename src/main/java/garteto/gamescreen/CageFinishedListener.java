/*
 * Timed-trigger callback bound to a game screen; each time its TimedTrigger fires, it calls
 * showPlacement on the placement manager singleton.
 */
package garteto.gamescreen;

import garteto.game.TapjoyManager;
import garteto.util.TimedTrigger;

class CageFinishedListener implements TimedTrigger.Callback
{
    final GameScreen outer;
    
    CageFinishedListener(final GameScreen gameScreen) {
        this.outer = gameScreen;
    }
    
    @Override
    public void onTrigger(final TimedTrigger timedTrigger) {
        TapjoyManager.getInstance().showPlacement();
    }
}
