package garteto.breeding;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.stage.GameStage;

class FeedPlaceListener extends InputListener {
    final BreedingScreen owner;
    
    FeedPlaceListener(BreedingScreen owner) {
        this.owner = owner;
    }

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		event.setBubbles(false);
        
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
