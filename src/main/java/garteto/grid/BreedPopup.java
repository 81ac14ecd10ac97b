/*
 * Builds a breeding hint panel whose background, two hint slots, status label and heart are all
 * positioned from regions of a density-specific texture atlas. The right slot is mirrored
 * horizontally about its centre. addHintImage fills the left slot first and then the right, and
 * hide resets that so the next image goes left again. setState switches between the in-progress
 * look and the completed look. The in-progress look hides the heart and shifts the label left; the
 * completed look shows the heart and the completed text. The atlas is loaded here and disposed
 * when the popup is removed.
 */
package garteto.grid;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import garteto.stage.GameStage;
import garteto.util.RegionLayout;
import garteto.gamescreen.GameScreen;

public class BreedPopup extends Group
{

	private Group				          leftGroup;
	private Group				          rightGroup;

	private Image				          heartImage;
	private Image				          bgImage;

	private boolean				        leftFilled = false;
	private Label				          timerLabel;

	/**
	 * This is the label's x after layout; setState offsets from it, so switching states back and
	 * forth never accumulates shifts.
	 */
	private float				          labelX		 = 0;
	private TextureAtlas	        atlas;
	private GameStage				      game;
	private float					        scale		   = 1f;

	public BreedPopup( GameStage game )
	{
		this.game = game;
		leftFilled = false;
		this.scale = game.uiScale;
		buildLayout();
	}

	private void buildLayout()
	{
	  atlas = GameScreen.instance.getDensityAtlas( "gfx/dialogHints_$/breedPopup/pack" );
		// The popup's size comes from the timerHint region's original, unpacked dimensions, while
		// the children use packed sizes.
		setWidth( atlas.findRegion( "timerHint" ).originalWidth );
		setHeight( atlas.findRegion( "timerHint" ).originalHeight );
		bgImage = new Image( game.uiSkin, "breed-bg" );
		RegionLayout.positionFromRegion( bgImage, atlas.findRegion( "bgHint" ), 0 );
		addActor( bgImage );

		leftGroup = new Group();
		leftGroup.setSize( atlas.findRegion( "leftHint" ).packedWidth, atlas.findRegion( "leftHint" ).packedHeight );
		RegionLayout.positionFromRegion( leftGroup, atlas.findRegion( "leftHint" ) );
		addActor( leftGroup );

		rightGroup = new Group();
		rightGroup.setSize( atlas.findRegion( "rightHint" ).packedWidth, atlas.findRegion( "rightHint" ).packedHeight );
		RegionLayout.positionFromRegion( rightGroup, atlas.findRegion( "rightHint" ) );
		// Setting the origin to the slot's centre before scaleX -1 mirrors it in place rather than
		// flipping it across its left edge.
		rightGroup.setOriginX( atlas.findRegion( "rightHint" ).packedWidth / 2 );
		rightGroup.setScaleX( -1 );
		addActor( rightGroup );

		timerLabel = new Label( "Breeding", game.uiSkin, "mouse-22", "white" );
		timerLabel.setSize( atlas.findRegion( "timerHint" ).packedWidth, atlas.findRegion( "timerHint" ).packedHeight );
		timerLabel.setPosition( (atlas.findRegion( "timerHint" ).packedWidth / 2) - (timerLabel.getWidth() / 2),
		    (atlas.findRegion( "timerHint" ).packedHeight / 2) - (timerLabel.getWidth() / 2) );
		// Alignment 1 is libGDX's Align.center, which centres the text inside the label's box.
		timerLabel.setAlignment( 1 );
		RegionLayout.positionFromRegion( timerLabel, atlas.findRegion( "timerHint" ) );
		timerLabel.moveBy( 0, 4 );
		labelX = timerLabel.getX();
		addActor( timerLabel );

		heartImage = new Image( game.uiSkin, "breed-heart" );
		RegionLayout.positionFromRegion( heartImage, atlas.findRegion( "heartHint" ), 0 );
		addActor( heartImage );

		// The popup starts in the in-progress state, with the heart hidden and the label 18 units
		// left of labelX.
		setState( 0 );
	}

	public void setState( int state )
	{
		switch ( state )
			{
				case 0:
					heartImage.setVisible( false );
					// Example: with labelX 100 the label moves to 82 here and back to 100 in state
					// 1; any other state value changes nothing.
					timerLabel.setX( labelX - 18 );
					break;
				case 1:
					heartImage.setVisible( true );
					timerLabel.setX( labelX );
					setBreedText( MonsterGame.getInstance().activity.getApplicationContext().getResources().getString( R.string.breed_completed ) );
					break;
			}
	}

	public void setBreedText( String text )
	{
		timerLabel.setText( text );
	}

	public void addHintImage( Image image )
	{
		// Once the left slot holds an image, every later image goes to the right slot, so a third
		// call stacks another actor there until hide resets the flag.
		if ( leftFilled )
		{
			image.setSize( rightGroup.getWidth(), rightGroup.getHeight() );
			rightGroup.addActor( image );
		}
		else
		{
			image.setSize( leftGroup.getWidth(), leftGroup.getHeight() );
			leftGroup.addActor( image );
			leftFilled = true;
		}

	}

	public void hide()
	{
		setVisible( false );
		// Only the flag is cleared; images already added stay in their slots.
		leftFilled = false;
	}

	@Override
	public boolean remove()
	{
		// The atlas belongs to this popup and is disposed here, so its regions' textures are
		// released along with it.
		atlas.dispose();
		return super.remove();
	}

}
