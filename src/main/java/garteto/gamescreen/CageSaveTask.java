/*
 * Runnable that hands the cage captured at construction to the analytics singleton's saveCage when
 * run.
 */
package garteto.gamescreen;

import garteto.data.Cage;
import garteto.game.Analytics;

class CageSaveTask implements Runnable
{
    final GameScreen outer;
    private final Cage cage;
    
    CageSaveTask(final GameScreen gameScreen, final Cage cage) {
        this.outer = gameScreen;
        this.cage = cage;
    }
    
    @Override
    public void run() {
        Analytics.getInstance().saveCage(this.cage);
    }
}
