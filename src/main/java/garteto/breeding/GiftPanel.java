/*
 * Shows a gift box node whose frame reflects the number of gifts, with a popup bubble that starts
 * the gift flow. In mode 1 the gift count comes from userGifts, keyed by the item's userItemId,
 * and a 20-second TimedTrigger is prepared; act then manages the upgrade progress bar and
 * experience icon. In mode 2 the count is random and the popup appears only when sortByY allows
 * another gift. Tapping the popup goes through GiftTouchListener to openGiftDialog, which posts
 * GiftOpenRunnable to the Android UI thread, where the same eligibility check runs again.
 */
package garteto.breeding;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.tween.Tween;
import garteto.stage.GameStage;
import garteto.util.GameSettings;
import garteto.util.TimedTrigger;
import garteto.data.FarmItem;
import garteto.data.SentMessage;
import garteto.grid.AnimatedRegionActor;
import garteto.grid.BreedBubble;
import garteto.database.GameDatabase;
import garteto.game.GameState;

public class GiftPanel extends LevelNode {
    /**
     * When set, the next draw adds giftButton to the stage and starts giftTimer.
     */
    private boolean touched;

    public Button giftButton;
    private boolean giftShown;
    /**
     * Created in mode 1, but only added to the game's timers from draw.
     */
    private TimedTrigger giftTimer;
    private Array giftFrames;
    private AnimatedRegionActor giftFrameActor;
    private BreedBubble giftPopup;
    public boolean popupOpen;
    
    /**
     * Number of gifts shown; it selects the frame of giftFrameActor.
     */
    private int giftCount;
    
    public GiftPanel(GameStage stage, FarmItem farmItem, ArrayList regionSets, Array giftFrames) {
        super(stage, farmItem, regionSets);
        this.touched = false;
        this.giftShown = false;
        this.giftTimer = null;
        this.giftFrames = null;
        this.giftFrameActor = null;
        this.giftPopup = null;
        this.popupOpen = false;
        
        this.giftCount = 0;

        this.giftFrames = giftFrames;
        // The frame actor exists only when frames were supplied, and it starts hidden and
        // untouchable until gifts are known.
        if(this.giftFrames.size > 0) {
            this.giftFrameActor = new AnimatedRegionActor(this.giftFrames);
            this.addActor(this.giftFrameActor);
            this.giftFrameActor.addListener(this.listener);
            this.giftFrameActor.setVisible(false);
            this.giftFrameActor.setFrameAndStop(0);
            this.giftFrameActor.setTouchable(Touchable.disabled);
            if(GameSettings.debugMode) {
                this.giftFrameActor.setScale(2.0F);
            }
        }
        
        if(GameSettings.modeIndex == 1) {
	        // userGifts is keyed by the item's id parsed as an integer.
	        if(GameState.getInstance().userData.userGifts.size() > 0 && farmItem.userItemId != null && GameState.getInstance().userData.userGifts.get(Integer.parseInt(farmItem.userItemId)) != null) {
	            this.giftCount = ((ArrayList)GameState.getInstance().userData.userGifts.get(Integer.parseInt(farmItem.userItemId))).size();
	            if(this.giftCount > 0) {
	                this.giftFrameActor.setVisible(true);
	                // Example: with 5 frames, 2 gifts show frame 1, and 7 gifts clamp to the last
	                // frame, 4.
	                if(this.giftFrames.size > this.giftCount) {
	                	this.giftFrameActor.setFrameAndStop(this.giftCount - 1);
	                } else {
	                	this.giftFrameActor.setFrameAndStop(this.giftFrames.size - 1);
	                }
	                this.showPopup(this.touchListener2);
	            } else {
	                this.giftFrameActor.setVisible(false);
	                this.giftFrameActor.setFrameAndStop(0);
	            }
	            
	            this.giftTimer = new TimedTrigger(20.0F, false, false, new GiftTimerListener(this));
	        }
        } else if(GameSettings.modeIndex == 2) {
        	// Mode 2 shows a random count from 1 to 3 inclusive, used directly as the frame index.
        	this.giftCount = MathUtils.random(1, 3);
        	this.giftFrameActor.setVisible(true);
        	this.giftFrameActor.setFrameAndStop(this.giftCount);
        	// The popup appears only when another gift may be sent now.
        	if(this.sortByY()) {
        		this.showPopup(this.touchListener2);
        	}
        }
    }
    
    /**
     * Returns false only when the recent gift count is below the daily limit and the last gift
     * from the active profile's user was sent less than giftDelayForFriend minutes ago. At or
     * above the limit it returns true, so callers check the limit separately, as GiftOpenRunnable
     * does.
     */
    public boolean sortByY() {
    	boolean result = true;
    	
        SentMessage gift = null;
		try {
			gift = GameDatabase.getInstance().getSentGift(GameState.getInstance().userData.activeProfile.userId);
		} catch (Exception e) {
			// A database failure leaves gift null, which counts as no earlier gift.
			e.printStackTrace();
		}
		
    	long now = System.currentTimeMillis() / 1000L;
    	
        // below the daily limit, a previous gift blocks a new one until its delay has passed
        if(GameDatabase.getInstance().countRecentGifts(now) < GameState.getInstance().userData.config.maxGiftCountPerDay && gift != null) {
            long delay = now - gift.dateSent;
            
            // Example: a 30-minute setting is 1800 seconds, so a gift sent 600 seconds ago makes
            // the result false.
            if(delay < GameState.getInstance().userData.config.giftDelayForFriend * 60) {
                result = false;
            }
        }
        
        return result;
    }
    
    public AnimatedRegionActor resetColor() {
        return this.giftFrameActor;
    }
  
    public int getGiftCount() {
        return this.giftCount;
    }

    public void showPopup(InputListener listener) {
        // Anchors the bubble at the horizontal center of the content's top edge.
        float x = this.getContent().getDrawX() + this.getContent().getWidth() * 0.5F;
        float y = this.getContent().getDrawY() + this.getContent().getHeight();
        this.giftPopup = new BreedBubble(this.world, this, "gift-icon-popup", x, y, listener);
        this.giftPopup.popUp();
    }
    
    public void hidePopup() {
        if(this.giftPopup != null) {
            this.giftPopup.remove();
            this.giftPopup = null;
        }

    }

	public Array getFrames() {
		return this.giftFrames;
	}
	
	/**
	 * Runs on the Android UI thread because GiftOpenRunnable shows dialogs and toasts.
	 */
	public void openGiftDialog() {
        GiftOpenRunnable task = new GiftOpenRunnable(this);
        MonsterGame.getInstance().runOnUiThread(task);
	}

    @Override
    public void act(float delta) {
    	// Progress bar and experience icon handling runs only in mode 1.
    	if(GameSettings.modeIndex == 1) {
	        if(!this.isBaseLevel() && !this.hasProgressBar) {
	            this.showProgressBar();
	        }
	        
	        if(!this.isBaseLevel() && this.hasProgressBar) {
	            // The delay accumulator limits bar updates to about once per second.
	            this.delay += delta;
	            if(this.delay >= 1.0F) {
	                this.progressBar.setProgress(data.stateChangePeriod - this.data.stateChangeTime, 0, this.data.stateChangePeriod);
	                this.delay = 0.0F;
	            }
	        }
	        
	        // Once the upgrade reaches base level, the bar is replaced by the experience icon.
	        if(this.isBaseLevel() && this.hasProgressBar) {
	            this.removeProgressBar();
	            this.showExpIcon(this.touchListener);
	        }
    	}

        super.act(delta);
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The flags reset here, so this runs once per touch; the timer is registered with the game
        // before it is resumed.
        if(this.touched) {
        	GameStage.instance.addActor(this.giftButton);
            this.touched = false;
            this.giftShown = false;
            if(this.giftTimer != null) {
            	MonsterGame.getInstance().addTimer(this.giftTimer);
                this.giftTimer.resume();
            }
        }
    }
    
    /**
     * Field initializers run before the constructor body, so this listener is ready when the
     * constructor calls showPopup.
     */
    InputListener touchListener2 = new GiftTouchListener(this);
    
    @Override
    protected void playIntroAnimation(float wobbleScale, float duration) {
		// Loops a scale tween on the content and, when present, on the gift frame actor so both
		// pulse together.
		Tween.to(this.content, 5, duration).scale(wobbleScale, wobbleScale, wobbleScale).repeat(-1, 0.0F).start(MonsterGame.getInstance().tweenManager);
    	GameStage.instance.addTintedActor(this.content);
    	
        if(this.giftFrameActor != null) {
        	Tween.to(this.giftFrameActor, 5, duration).scale(wobbleScale, wobbleScale, wobbleScale).repeat(-1, 0.0F).start(MonsterGame.getInstance().tweenManager);
        	GameStage.instance.addTintedActor(this.giftFrameActor);
        }
    }
    
    @Override
    protected boolean isOwnActor(Actor actor) {
    	// Counts the node, its content and the gift frame actor as parts of this node.
    	return actor.equals(this) || actor.equals(this.content) || actor.equals(this.giftFrameActor);
    }
}
