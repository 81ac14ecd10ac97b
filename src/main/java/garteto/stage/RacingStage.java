/*
 * Stage for the racing screen. When constructed it stores itself in the static instance, loads the
 * racing atlas into a RaceScreen panel, starts a race and adds a touch listener. dispose clears
 * the instance, frees the atlas and then disposes the base stage.
 */
package garteto.stage;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import garteto.race.RaceScreen;
import garteto.game.RaceManager;

public class RacingStage extends BaseStage
{
	/**
	 * Holds the most recently built racing stage until dispose sets it to null.
	 */
	public static RacingStage instance;
	
	private RaceScreen panel;
	private TextureAtlas atlas;	
	private float zoom = 1;
	private InputListener touchListener;

	public RacingStage(float width, float height, boolean stretch, Screen screen, String theme)
	{
		super(width, height, stretch, screen);
		
		instance = this;
		
		loadAtlas(theme);
		
		resetTracker();
		
		touchListener = 
				new RacingTouchListener(this);
		this.addListener(touchListener);
	}
	
	public void loadAtlas(String theme)
	{
		// The atlas is owned by this stage and freed in dispose; the panel is added to the stage
		// before its layout is built.
		this.atlas = new TextureAtlas(Gdx.files.getFileHandle("gfx/res_480_800/racing/pack", Files.FileType.Internal));
		panel = new RaceScreen(atlas);
		this.addActor(panel);
		panel.buildLayout();
	}	
	
	public void resetTracker()		
	{
		RaceManager.getInstance().startRace();
	}
	
	public RaceScreen getPanel()
	{
		return panel;
	}
	
	@Override
	public void dispose() {
		// instance is cleared before the atlas is freed, so the static reference no longer points
		// at a stage that is being torn down.
		instance = null;
		atlas.dispose();
		super.dispose();
	}
}
