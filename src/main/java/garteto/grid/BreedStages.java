/*
 * Names frame positions of an animated region actor as breeding stages: a bed frame 0, a baby
 * range from frame 1 to 20, and a ready range from 21 to 74. Each stage is created as a frame
 * event and registered with the base class during construction. The getters hand those events out,
 * some under a second name. A progress group can also be stored on the actor.
 */
package garteto.grid;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

public class BreedStages extends AnimatedRegionActor {

    private final int bedId = 0;
    private final int babyStartId = 1;
    private final int babyEndId = 20;

    private final int readyId = 21;
    private final int readyEndId = 74;

    private AnimatedRegionActor.FrameEvent bedState;
    private AnimatedRegionActor.FrameEvent babyStartState;
    private AnimatedRegionActor.FrameEvent babyEndState;

    private AnimatedRegionActor.FrameEvent readyState;
    private AnimatedRegionActor.FrameEvent readyEndState;

    private ProgressGroup progress;

    /**
     * initStates runs right after the base constructor, so every instance has its five triggers
     * once construction finishes.
     */
    public BreedStages(Array regions) {
            super(regions);

            initStates();

    }

    public void initStates(){

            bedState = new AnimatedRegionActor.FrameEvent( bedId, "bed", null);

            addTrigger(bedState);


            babyStartState = new AnimatedRegionActor.FrameEvent( babyStartId, "baby_start", null);

            addTrigger(babyStartState);


            babyEndState = new AnimatedRegionActor.FrameEvent( babyEndId, "baby_end", null);

            addTrigger(babyEndState);


            readyState = new AnimatedRegionActor.FrameEvent( readyId, "ready_baby_end", null);
            addTrigger(readyState);

            readyEndState = new AnimatedRegionActor.FrameEvent(readyEndId, "ready_baby_end", null);
            addTrigger(readyEndState);

    }

    public void setProgress( ProgressGroup progress ){
            this.progress = progress;
    }

    /**
     * This overload takes a progress group and only stores it; no frame event is registered.
     */
    public void addTrigger( ProgressGroup progress ){
            setProgress( progress );
    }

    public FrameEvent getBedState() {
            return bedState;
    }

    public FrameEvent getBabyStartState() {
            return babyStartState;
    }

    public FrameEvent getBabyEndState() {
            return babyEndState;
    }

    public FrameEvent getReadyState() {
            return readyState;
    }

    public FrameEvent getReadyEndState() {
            return readyEndState;
    }

    /** The baby's idle loop runs from its start to its end frame. */
    public FrameEvent getIdleState() {
            return babyStartState;
    }

    /**
     * Returns the same object as getBabyEndState.
     */
    public FrameEvent getIdleAnimation() {
            return babyEndState;
    }

    /**
     * Returns the same object as getReadyState.
     */
    public FrameEvent getReadyAnimation() {
            return readyState;
    }

    

  /**
   * Drawing is delegated unchanged to the base class.
   */
  @Override
  public void draw( Batch batch, float parentAlpha )
  {
    super.draw( batch, parentAlpha );
  }
    
}
