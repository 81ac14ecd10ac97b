/*
 * Tracks a press on the cage name image for the long-press check. touchDown records where the
 * press began and starts the hold, and touchUp cancels it. Dragging more than 10 units on either
 * axis from the start point also cancels it.
 */
package garteto.grid;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class CageTouchListener extends InputListener {
	final CageNameImage owner;
	CageTouchListener( final CageNameImage owner ){
		this.owner = owner;
	}

	@Override
	public boolean touchDown( InputEvent event, float x, float y, int pointer, int button )
	{

	    owner.touchX = x;
	    owner.touchY = y;
	    owner.holding = true;
	    owner.holdTime = 0;

	    // Returning true claims the touch, so the later touchDragged and touchUp events for it
	    // reach this listener.
	    return true;
	}

	@Override
	public void touchUp( InputEvent event, float x, float y, int pointer, int button )
	{
	    owner.holding = false;
	    owner.holdTime = 0;
	}

	@Override
	public void touchDragged( InputEvent event, float x, float y, int pointer )
	{
	    if ( owner.holding )
	    {
	        float dX = x - owner.touchX;
	        float dY = y - owner.touchY;
	        if ( Math.abs( dX ) > 10 || Math.abs( dY ) > 10 )
	        {
	        	owner.holdTime = 0;
	        	owner.holding = false;
	        }
	    }
	}
}
