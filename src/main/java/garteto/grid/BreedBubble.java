/*
 * Builds a bubble actor from a skinned background with an icon centred on it and nudged by offsetX
 * and offsetY, placed so that x is the bubble's horizontal centre. popUp attaches it to the level
 * node and runs a three-step tween sequence on it. Before that it makes the bubble transparent,
 * widens it and lowers it, and the last step moves it back up by the same amount.
 */
package garteto.grid;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.tween.Tween;
import garteto.tween.Timeline;
import garteto.stage.GameStage;
import garteto.easing.LinearEasing;
import garteto.breeding.LevelNode;

public class BreedBubble extends Group
{

	/**
	 * These are field initializers, so the icon size is already set when the constructor sizes and
	 * centres the icon.
	 */
	public int			width	 = 45;
	public int			height = 45;
	public float		offsetX	 = 0;
	public float		offsetY	 = 7.5f;

	private float		scale	 = 1;
	private Image	icon;
	private Image	background;
	private GameStage	game;
	private LevelNode	stage;

	public BreedBubble( GameStage game, LevelNode stage, String iconName, float x, float y, InputListener listener )
	{
		this.game = game;
		this.scale = this.game.uiScale;
		this.stage = stage;

		background = new Image( this.game.uiSkin.newDrawable( "building-bubble" ) );
		icon = new Image( this.game.uiSkin.newDrawable( iconName ) );
		icon.setWidth( width );
		icon.setHeight( height );
		icon.setPosition( (background.getWidth() / 2) - (icon.getWidth() / 2),
					(background.getHeight() / 2) - (icon.getHeight() / 2) );
		icon.moveBy( offsetX, offsetY );
		addActor( background );
		addActor( icon );

		// Subtracting half the background width makes x the bubble's centre; y stays its bottom
		// edge.
		setX( x - background.getWidth() / 2 );
		setY( y );

		if (listener != null)
		  addListener( listener );
	}

	public void popUp()
	{
		// Without a level node there is nowhere to attach the bubble, so popUp does nothing.
		if ( stage != null )
		{
			// scaleBy adds to the current scale, so from the default of 1 the bubble starts 1.3
			// wide and is tweened back to 1.
			scaleBy( 0.3f, 0.0f );
			// Example: with uiScale 2 this drops the bubble 100 units and the last tween raises it
			// 100, ending where the constructor placed it.
			moveBy( 0, -50 * scale );
			getColor().a = 0f;
			stage.addActor( this );
				Timeline
				    .createSequence()
				    .push( Tween.to( this, 4, 0.4f / 2 ).target( 1f ) )
				    .push( Tween.to( this, 3, 0.4f ).ease( LinearEasing.instance ).target( 1f, 1f ) )
				    .push( Tween.to( this, 1, 0.4f ).ease( LinearEasing.instance ).targetRelative( 0f, 50 * scale ) )
				    .start( MonsterGame.getInstance().completionCallback );
		}
	}
}
