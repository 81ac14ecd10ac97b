/*
 * Progress listener for the cage resource load. Each status string is posted as a
 * ResourceTextTask, so the loading screen's label changes inside the posted task rather than
 * directly in this callback.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.u.ResourceLoader;

class ResourceTextCallback implements ResourceLoader.ProgressListener
{
    final LoadingScreen outer;
    
    ResourceTextCallback(final LoadingScreen loadingScreen) {
        this.outer = loadingScreen;
    }
    
    @Override
    public void onStatus(final String s) {
        MonsterGame.getInstance().post(new ResourceTextTask(this, s));
    }
}
