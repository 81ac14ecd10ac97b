/*
 * Base scene2d stage that uses a stretch viewport of the given world size and makes itself the
 * global input processor when constructed.
 */
package garteto.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class BaseStage extends Stage {

    public float timeScale = 0;
    public Screen screen;
    
    public BaseStage(float width, float height, boolean stretch, Screen screen)
    {
        // StretchViewport scales the given world size to fill the whole screen without keeping the
        // aspect ratio.
        super(new StretchViewport(width, height)); 
        
        // This replaces any earlier input processor, so the most recently built stage receives all
        // input.
        Gdx.input.setInputProcessor(this); 
        this.screen = screen;
    }

    @Override
    public void act(float delta)
    {        
        super.act(delta);
    }

    @Override
    public void dispose()
    {
        super.dispose();
    }

}
