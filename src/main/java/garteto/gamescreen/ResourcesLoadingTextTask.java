/*
 * Runnable posted by ResourcesLoadCallback that replaces the loading screen's label text with the
 * loading-resources string, reached through the callback's outer link to the screen.
 */
package garteto.gamescreen;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

class ResourcesLoadingTextTask implements Runnable
{
    final ResourcesLoadCallback outer;
    
    ResourcesLoadingTextTask(final ResourcesLoadCallback resourcesLoadCallback) {
        this.outer = resourcesLoadCallback;
    }
    
    @Override
    public void run() {
        this.outer.outer.label.setText(MonsterGame.getInstance().resources.getString(R.string.loading_resources));
    }
}
