/*
 * Pairs a breed stage animation with a countdown bar for one parrot. startProgress schedules a
 * notification and adds a bar, but only when the parrot's age is nonzero and its hatch is not sped
 * up. act then refreshes the bar once per accumulated second. When the bar's value equals the egg
 * period, act removes the bar, zeroes the age and drops this group from the active task's list.
 * setBreed must be called before startProgress.
 */
package garteto.grid;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.stage.GameStage;
import garteto.util.NotificationScheduler;
import garteto.data.Parrot;

public class ProgressGroup extends Group
{

	private Parrot		        breed;
	public LabeledSlider	    progressBar;
	private float		          timer		 = 0;
	private boolean		        started	 = false;
	private BreedStages				stateMap = null;
	private GameStage					game;
	private float							scale;

	public ProgressGroup( GameStage game, final BreedStages stateMap )
	{
		this.game = game;
		this.stateMap = stateMap;
		this.addActor( this.stateMap );
		this.scale = game.uiScale;
	}

	public void startProgress()
	{

		if ( breed.age != 0 && !breed.eggHatchSpeedUp )
		{
			NotificationScheduler.scheduleKindergartenNotification( MonsterGame.getInstance().activity, breed.age,
					breed.title );
			progressBar = new LabeledSlider( this.game, "progressbar-small", false);
			progressBar.setWidth( 50*scale);
			progressBar.setX( stateMap.offsetX * stateMap.getScaleX() + (12 * scale) );
			progressBar.setY( stateMap.offsetY * stateMap.getScaleY() );
			// The bar starts empty over a range of the parrot's age; act later rescales it to the
			// egg period.
			progressBar.setValueWithRange( 0, 0, breed.age );
			addActor( progressBar );
			started = true;
		}

	}

	public void stopProgress()
	{
		if ( progressBar != null )
		{
			progressBar.remove();
			progressBar = null;
		}
		started = false;
	}

	public void setBreed( Parrot breed )
	{
		this.breed = breed;
	}

	public Parrot getBreed()
	{
		return this.breed;
	}

	public BreedStages getStateMap()
	{
		return stateMap;
	}

	@Override
	public void act( float delta )
	{
		super.act( delta );
		if ( started )
		{
			timer += delta;

			// Example: frames of 0.3s reach 1.2 on the fourth frame, which triggers the update,
			// and the timer restarts at zero.
			if ( timer >= 1 )
			{
				if ( progressBar.getValue() == breed.eggPeriod )
				{
					stopProgress();
					breed.age = 0;

					for ( int i = 0; i < game.getActiveTask().sortByY().size(); i++ )
						if ( ((ProgressGroup) game.getActiveTask().sortByY().get( i )).equals( this ) )
						{
							game.getActiveTask().sortByY().remove( this );
							break;
						}
				}
				else
				{
					// Example: an eggPeriod of 60 with age 45 shows a value of 15 out of 60.
					progressBar.setValueWithRange( breed.eggPeriod - breed.age, 0, breed.eggPeriod );
					timer = 0;
				}
			}
		}
	}

}
