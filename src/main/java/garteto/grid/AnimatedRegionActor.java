/*
 * Plays a frame animation from texture atlas regions as a scene2d actor. The constructors pick a
 * frame set and size the actor from its first frame. act then chooses between the normal and
 * alternate set lists by animation mode, waits out any delay and steps frameIndex once per
 * frameDuration while looping is on. draw renders currentRegion at its packed offset. When a
 * FrameEvent is registered for the drawn frame, draw sets triggerPending, so the next frame step
 * calls that event's listener instead of simply advancing. Every region is cast to AtlasRegion, so
 * each set must hold atlas regions and be non-empty.
 */
package garteto.grid;

import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.socialin.android.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class AnimatedRegionActor extends Actor
{

  /**
   * Set in the constructors from the starting frame; later frame changes do not update them.
   */
  public float offsetX, offsetY;

  /**
   * Invoked from act for the event registered at the drawn frame; by changing the frame, stopping,
   * or setting a delay it prevents the automatic advance.
   */
  public static interface FrameListener
  {
    public void onFrame(AnimatedRegionActor actor, FrameEvent event);

  }

  public static class FrameEvent
  {

    public int id;
    public String name;
    public FrameListener listener;

    public FrameEvent(int id, String name, FrameListener listener)
    {
      this.id = id;
      this.name = name;
      this.listener = listener;
    }
  }

  /**
   * Seconds per frame; a step happens only when accumulated time strictly exceeds it, and any
   * remainder is dropped. At a delta of about 0.0167 the sum passes 0.04 on the third act (0.05),
   * so each frame shows for about 0.05 s.
   */
  protected float frameDuration = 0.04F;
  protected float stateTime;
  /**
   * Seconds to hold before stepping resumes; counted down in act only while looping, and triggers
   * are armed only once it is exactly 0.
   */
  protected float delay;
  protected boolean looping = true;

  public int frameIndex = 0;
  /**
   * Keyed by FrameEvent.id, which is compared with frameIndex, so an id names the frame on which
   * the event fires; adding another event with the same id replaces the first.
   */
  protected HashMap<Integer, FrameEvent> listeners = new HashMap<Integer, FrameEvent>(5); // frame to frame listener
                                                                                          // mapping

  protected ArrayList<Array<TextureRegion>> regionSets = new ArrayList<Array<TextureRegion>>(); // list of animations
  protected Array<TextureRegion> regions = new Array<TextureRegion>();
  public int regionWidth = 0;
  public int regionHeight = 0;

  protected boolean finished = false;
  private int regionSetIndex = 0;    // animation index
  private int animMode = 0;

  /**
   * Set by draw and consumed by the next frame step in act, so a listener runs only after its
   * frame has been drawn.
   */
  protected boolean triggerPending = false;

  protected AtlasRegion currentRegion;
  private AtlasRegion firstRegion;
  /**
   * Indexed with the same regionSetIndex as regionSets, so when it is used it needs at least as
   * many entries.
   */
  protected ArrayList<Array<TextureRegion>> alternateRegionSets;

  public AnimatedRegionActor(Array<TextureRegion> regions)
  {
    super();

    this.regions = regions;
    regionSets.add(this.regions);

    setOriginX(0);
    setOriginY(0);
    // The actor size and regionWidth/regionHeight come from the first frame's packed size, not its
    // original size.
    setWidth(((AtlasRegion) this.regions.get(0)).packedWidth);
    setHeight(((AtlasRegion) this.regions.get(0)).packedHeight);
    currentRegion = (AtlasRegion) this.regions.get(frameIndex);
    firstRegion = (AtlasRegion) this.regions.get(0);
    offsetX = currentRegion.offsetX;
    // Same vertical offset expression that draw, getDrawY and hit use; e.g. originalHeight 100,
    // packedHeight 60 and offsetY 10 give 30.
    offsetY = currentRegion.originalHeight - currentRegion.packedHeight - currentRegion.offsetY;
    regionWidth = firstRegion.packedWidth;
    regionHeight = firstRegion.packedHeight;
  }

  public AnimatedRegionActor(ArrayList<Array<TextureRegion>> regionSets,
      ArrayList<Array<TextureRegion>> alternateRegionSets, int startRegionSetIndex, int mode)
  {
    super();
    this.regionSets = regionSets;
    this.alternateRegionSets = alternateRegionSets;
    this.regionSetIndex = startRegionSetIndex;
    this.animMode = mode;
    // startRegionSetIndex must be valid for regionSets; in act, mode decides whether
    // alternateRegionSets replaces this choice.
    this.regions = this.regionSets.get(this.regionSetIndex);      // load first animation

    setOriginX(0);
    setOriginY(0);
    setWidth(((AtlasRegion) regions.get(0)).packedWidth);
    setHeight(((AtlasRegion) regions.get(0)).packedHeight);
    currentRegion = (AtlasRegion) regions.get(frameIndex);
    firstRegion = (AtlasRegion) regions.get(0);
    offsetX = currentRegion.offsetX;
    offsetY = currentRegion.originalHeight - currentRegion.packedHeight - currentRegion.offsetY;
    regionWidth = firstRegion.packedWidth;
    regionHeight = firstRegion.packedHeight;
  }

  /**
   * Takes effect on the next act, which reloads regions; frameIndex is not reset and is only
   * wrapped to the new set's size at the next step.
   */
  public void setRegionSetIndex(int index)
  {
    regionSetIndex = index;
  }

  public int getFrameIndex()
  {
    return frameIndex;
  }

  /**
   * Matches the scaled branch of draw, so callers get where the visible pixels start even when
   * scaleX is not 1.
   */
  public float getDrawX()
  {
    return getX() + currentRegion.offsetX * getScaleX();
  }

  public float getDrawY()
  {
    return getY()
        + (currentRegion.originalHeight - currentRegion.offsetY - currentRegion.packedHeight) * getScaleY();
  }

  public float getOffsetX()
  {
    return offsetX;
  }

  public float getOffsetY()
  {
    return offsetY;
  }

  /** A mirrored item is drawn with a negative x scale. */
  public boolean isFacingRight()
  {
    return getScaleX() >= 0;
  }

  public void setState(int mode)
  {
    setAnimMode(mode);
  }

  public void setFilter(TextureFilter minFilter, TextureFilter magFilter)
  {
    setFilters(minFilter, magFilter);
  }

  public float getLeft()
  {
    return getDrawX();
  }

  public float getBottom()
  {
    return getDrawY();
  }

  public float getFrameWidth()
  {
    return currentRegion.packedWidth;
  }

  public float getFrameHeight()
  {
    return currentRegion.packedHeight;
  }

  public boolean isFinished()
  {
    return finished;
  }

  public void addTrigger(FrameEvent frameEvent)
  {
    listeners.put(frameEvent.id, frameEvent);
  }

  /**
   * Indexes the currently loaded regions, so frame must be below regions.size; called from a frame
   * listener, it also keeps act from advancing past this frame.
   */
  public void setFrameAndStop(int frame)
  {
    frameIndex = frame;
    currentRegion = (AtlasRegion) regions.get(frameIndex);
    looping = false;
  }

  public void setFrameAndLoop(int frame)
  {
    frameIndex = frame;
    currentRegion = (AtlasRegion) regions.get(frameIndex);
    looping = true;
  }

  /**
   * Only logs and resumes looping; nothing here plays a sound.
   */
  public void playSound()
  {
    Logger.debug("play");
    looping = true;
  }

  public void stopLooping() // stop animation
  {
    looping = false;
  }

  public void setDelay(float delay)
  {
    this.delay = delay;
  }

  /**
   * Reassigns regions on every call, so a change of animMode or regionSetIndex shows at the next
   * frame step.
   */
  public void act(float delta)
  {
    // alternate animations are used for modes 2 and above, when available
    if (alternateRegionSets != null && alternateRegionSets.size() > 0
        && animMode >= 2)
    {
      regions = alternateRegionSets.get(regionSetIndex);
    }
    else
    {
      regions = regionSets.get(regionSetIndex);
    }

    if (looping)
    {
      // If the countdown crosses zero in this call, the same delta also starts accumulating
      // stateTime below.
      if (delay > 0)
      {
        delay -= delta;
      }

      if (delay <= 0)
      {
        delay = 0.0f;
        stateTime += delta;
        if (stateTime > frameDuration)
        {
          stateTime = 0;
          if (triggerPending)
          {
            // The armed event is looked up by the frame that was drawn, before any advance.
            int preTriggerIndex = frameIndex;
            FrameEvent frameEvent = listeners.get(frameIndex);
            if (frameEvent != null && frameEvent.listener != null)
            {
              frameEvent.listener.onFrame(this, frameEvent);
            }
            // advance only if the listener did not change the frame or stop the animation
            if (frameIndex == preTriggerIndex)
            {
              // A listener that stops looping or sets a positive delay keeps the frame in place
              // even if frameIndex is unchanged.
              if (looping && delay == 0.0f)
              {
                frameIndex++;
                // Wraps to 0 after the last frame, e.g. with 8 frames index 7 becomes 0; an empty
                // set would throw on the modulo.
                frameIndex %= regions.size;
                currentRegion = (AtlasRegion) regions.get(frameIndex);
              }
            }

            triggerPending = false;
          }
          else
          {
            frameIndex++;
            frameIndex %= regions.size;
            currentRegion = (AtlasRegion) regions.get(frameIndex);
          }
        }
      }
    }
    super.act(delta);
  }

  @Override
  public void draw(Batch batch, float parentAlpha)
  {
    batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);

    // Unscaled, unrotated actors take the shorter draw call; both branches place the region at the
    // same packed offset.
    if (getScaleX() == 1 && getScaleY() == 1 && getRotation() == 0)
    {
      batch.draw(currentRegion, getX() + currentRegion.offsetX, getY()
          + (currentRegion.originalHeight - currentRegion.offsetY - currentRegion.packedHeight),
          currentRegion.packedWidth, currentRegion.packedHeight);
    }
    else
    {
      batch.draw(currentRegion, getX() + currentRegion.offsetX * getScaleX(), getY()
          + (currentRegion.originalHeight - currentRegion.offsetY - currentRegion.packedHeight) * super.getScaleY(),
          getOriginX(), getOriginY(), currentRegion.packedWidth, currentRegion.packedHeight, getScaleX(), getScaleY(),
          getRotation());
    }

    // Arms the trigger only after any delay has run out and only when the event has a listener.
    if (listeners.containsKey(frameIndex) && delay == 0.0f)
    {
      final FrameEvent listener = listeners.get(frameIndex);
      if (listener.listener != null)
      {
        triggerPending = true;
      }
    }
  }

  /**
   * Tests local coordinates against the packed frame bounds with strict comparisons, so points
   * exactly on an edge miss; scale and rotation are not applied to these bounds.
   */
  @Override
  public Actor hit(float x, float y, boolean touchable)
  {
    float width = currentRegion.packedWidth;
    float height = currentRegion.packedHeight;
    float left = currentRegion.offsetX;
    float right = width + currentRegion.offsetX;
    float bottom = currentRegion.originalHeight - currentRegion.offsetY - height;
    float top = currentRegion.originalHeight - currentRegion.offsetY;
    if (x > left && x < right && y > bottom && y < top)
    {
      return this;
    }
    return null;
  }

  public void setFrameDuration(float dur)
  {
    frameDuration = dur;
  }

  /**
   * Only the set loaded now is visited, and the filter is set on each region's texture, so other
   * regions sharing that texture change too.
   */
  public void setFilters(TextureFilter minFilter, TextureFilter magFilter)
  {
    int size = regions.size;
    for (int i = 0; i < size; i++)
    {
      TextureRegion tr = regions.get(i);
      tr.getTexture().bind();
      tr.getTexture().setFilter(minFilter, magFilter);
    }
  }

  /**
   * Values of 2 and above make act use alternateRegionSets when that list is non-empty.
   */
  public void setAnimMode(int animMode)
  {
    this.animMode = animMode;
  }

  public int getAnimMode()
  {
    return this.animMode;
  }
}
