/*
 * A timed building whose progress bar advances once per second of frame time and counts
 * remainingSeconds down in the item data. At zero it sets elapsedSeconds to the full claim time,
 * unregisters from CageDataStore and resets hints, once for each bar shown. In mode 1 a tap on a
 * finished item calls sortByY. sortByY passes expGain to ResourceRewardManager at the content's
 * top edge, registers with CageDataStore again and hides the bar. Other taps target the node and
 * run action 2.
 */
package garteto.breeding;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import java.util.ArrayList;

public class TimedScreen extends LevelNode {
  /**
   * The same item as data, cast to ConstructionItem, so any other item type throws in the
   * constructor.
   */
  private garteto.data.ConstructionItem breedingData;
  /**
   * Limits the finish step to one run per bar shown; showProgressBar clears it.
   */
  private boolean finishHandled;
    
    public TimedScreen(final garteto.stage.GameStage gameStage, final garteto.data.FarmItem farmItem, final ArrayList regionSets) {
        super(gameStage, farmItem, regionSets);
        this.breedingData = (garteto.data.ConstructionItem)farmItem;
        // When the first screen buffer size equals the first listed small size, the content is
        // scaled by four and its width and height are multiplied to match. Example: 40 by 30
        // becomes 160 by 120.
        if (garteto.util.GameSettings.screenBuffer[0] == garteto.util.GameConstants.smallScreenSizes[0][0]) {
            this.getContent().setScale(4.0f);
            this.content.setWidth(this.content.getWidth() * 4.0f);
            this.content.setHeight(this.content.getHeight() * 4.0f);
        }
    }
    
    public void sortByY() {
        final Vector2 position = new Vector2(0.0f, 0.0f);
        // The content origin converted to stage coordinates is the reward's start point. Its y is
        // raised by content height times the world view's y scale, so 64 at scale 0.5 adds 32.
        this.stage.localToStageCoords(this.getContent(), position);
       garteto.game.ResourceRewardManager.getInstance().applyChange(6, Integer.valueOf(this.breedingData.expGain), true, position.x, position.y + this.getContent().getHeight() * this.stage.worldView.getScaleY(), true);
       garteto.game.CageDataStore.getInstance().register(this);
        this.hideProgressBar();
    }
    
    @Override
    public void act(final float delta) {
        // super.act runs before the timer tick.
        super.act(delta);
        if (this.hasProgressBar) {
            this.delay += delta;
            if (this.delay >= 1.0f) {
                // The bar value grows by one per tick against 0..claimTimeSeconds and is not tied
                // to remainingSeconds.
                this.progressBar.setValueWithRange(this.progressBar.getValue() + 1.0f, 0, this.breedingData.claimTimeSeconds);
                // Zero is checked before the decrement, so finishing happens on the tick after
                // reaching 0. It then runs once while the bar stays up.
                if (this.breedingData.remainingSeconds == 0 && !this.finishHandled) {
                    this.finishHandled = true;
                    this.breedingData.elapsedSeconds = this.breedingData.claimTimeSeconds;
                   garteto.game.CageDataStore.getInstance().unregister(this);
                    this.stage.hintManager.reset();
                }
                if (this.breedingData.remainingSeconds > 0) {
                    --this.breedingData.remainingSeconds;
                }
                // delay is reset rather than reduced, so a 1.3 second frame still gives a single
                // tick.
                this.delay = 0.0f;
            }
        }
    }
    
    @Override
    public void showProgressBar() {
        this.hasProgressBar = true;
        // Clearing the flag lets the next countdown finish again.
        this.finishHandled = false;
        this.progressBar = new garteto.grid.LabeledSlider(this.stage, "progressbar-small", false);
        this.progressBar.setWidth(50.0f);
        // 50 wide, centered on the content and set at its top edge.
        this.progressBar.setX(this.getContent().getDrawX() + this.getContent().getWidth() / 2.0f - this.progressBar.getWidth() / 2.0f);
        this.progressBar.setY(this.getContent().getDrawY() + this.getContent().getHeight());
        this.addActor(this.progressBar);
    }
    
    @Override
    public void attachListeners() {
        final TimedTouchListener touchListener = new TimedTouchListener();
        this.content.addListener(touchListener);
    }
    
    private class TimedTouchListener extends InputListener {
        @Override
        public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
            // Returning true claims the touch so touchUp is delivered. While an overlay is active
            // the touch is refused.
            return !TimedScreen.this.hasActiveOverlay();
        }
        
        @Override
        public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
            // Only the first pointer counts, and only when the right mouse button is not held.
            if (pointer != 0 || garteto.stage.GameStage.instance.isRightMouseDown()) {
                return;
            }
            if (!TimedScreen.this.stage.worldView.isBusy()) {
                // Collects when finished in mode 1. Otherwise it opens the item's menu (the quest
                // menu) and action 2.
                if (garteto.util.GameSettings.modeIndex == 1 && TimedScreen.this.breedingData.isFinished()) {
                    TimedScreen.this.sortByY();
                }
                else {
                    TimedScreen.this.stage.hintManager.setTarget(TimedScreen.this);
                    TimedScreen.this.stage.worldView.setSelectionEnabled(false);
                    TimedScreen.this.handleAction(2);
                }
            }
        }
    }
}
