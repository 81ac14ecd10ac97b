/*
 * Turns touches on a Button2 into clicks. A press counts only when none is already active and it
 * lands strictly inside the button's bounds, and its pointer is recorded. Releasing while pressed
 * clears the flag and calls the click listener if one is set.
 */
package garteto.grid;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class HintTouchListener extends InputListener
{
  final Button2 owner;

  HintTouchListener( final Button2 owner )
  {
      this.owner = owner;
  }

  @Override
  public boolean touchDown( InputEvent event, float x, float y, int pointer, int button )
  {
      if ( !owner.pressed )
      {
          // The edges are excluded, so a touch at x 0 or at exactly the width does not press.
          owner.pressed = x > 0 && y > 0 && x < owner.getWidth() && y < owner.getHeight();

          if ( owner.pressed )
              owner.pointer = pointer;

          return owner.pressed;
      }
      return false;
  }

  @Override
  public void touchUp( InputEvent event, float x, float y, int pointer, int button )
  {
      if ( owner.pressed )
      {
          owner.pressed = false;
          if ( owner.clickListener != null )
          {
              owner.clickListener.onClick( owner );
          }

      }
  }
}
