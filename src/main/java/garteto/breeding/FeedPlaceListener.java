package garteto.breeding;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.stage.GameStage;

class FeedPlaceListener extends InputListener {
    final BreedingScreen owner;
    
    FeedPlaceListener(BreedingScreen var1) {
        owner = var1;
    }

	@Override
	public boolean touchDown(InputEvent var1, float var2, float var3, int var4, int var5) {
		var1.setBubbles(false);
        
		// Breeding completes only while the active task holds fewer creatures than its
		// creature limit. Otherwise a toast explains why.
		if(GameStage.instance.getActiveTask().getQueue().size() < GameStage.instance.getActiveTask().data.creatureLimit) {
			owner.finishBreeding();
		} else {
			// The toast is an Android widget, so it is posted to the UI thread instead of shown
			// from the render loop.
			MonsterGame.getInstance().runOnUiThread(new NoPlaceToast(this));
		}
		
		return false;
    }
}
