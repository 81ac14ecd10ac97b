package garteto.grid;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An image button: draws its up region, or its down region while pressed. HintTouchListener
 * tracks the press and calls clickListener when it is released.
 */
public class Button2 extends Actor
{
	public interface ButtonClickListener
	{
		void onClick( Button2 button );
	}

	public ButtonClickListener clickListener;
	boolean pressed;
	int pointer;
	private final TextureRegion up;
	private final TextureRegion down;

	public Button2( TextureRegion up )
	{
		this( up, up );
	}

	public Button2( TextureRegion up, TextureRegion down )
	{
		this.up = up;
		this.down = down;
		setWidth( up.getRegionWidth() );
		setHeight( up.getRegionHeight() );
		addListener( new HintTouchListener( this ) );
	}

	@Override
	public void draw( Batch batch, float parentAlpha )
	{
		Color color = getColor();
		batch.setColor( color.r, color.g, color.b, color.a * parentAlpha );
		batch.draw( pressed ? down : up, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation() );
	}
}
