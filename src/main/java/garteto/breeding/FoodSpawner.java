/*
 * Drives a farm node that grows food through the states kept in data.foodItemState: harvesting
 * sets 0, a started crop is 1 while foodGrowTime counts down, and 2 once the harvest popup
 * appears. selectFood clears foodData and pays through Transitions, and FoodRequestCallback,
 * FoodRequestResponse and FoodStartRunnable then ask the server. On success they set state 1, pick
 * the animation layer and spawn a wandering bot. act maps the elapsed grow time to an animation
 * frame, updates the progress bar about once a second, and moves state 1 to 2 when grow time
 * reaches zero. Tapping the popup in state 2 grants the reward and returns to state 0.
 */
package garteto.breeding;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.tween.Tween;
import garteto.stage.GameStage;
import garteto.util.GameSettings;
import garteto.data.FarmItem;
import garteto.data.Parrot;
import garteto.data.WorldFood;
import garteto.gamescreen.GameScreen;
import garteto.grid.AnimatedRegionActor;
import garteto.grid.BreedBubble;
import garteto.creatures.WanderingCreature;
import garteto.game.Analytics;
import garteto.game.GameState;
import garteto.game.ResourceRewardManager;
import garteto.game.Transitions;

public class FoodSpawner extends LevelNode {
    private String foodIconName;
    /**
     * Frame sets, one per food; sortByY picks the one whose first region name ends in "layer"
     * followed by the food id.
     */
    private ArrayList layers;
    private Array currentFrames;
    private AnimatedRegionActor frameActor;
    /**
     * Grow-time units per animation frame, set by updateFrameIndex; it is not summed over time.
     */
    float accumulator;
    /**
     * Target frame derived from grow progress; act copies it to frameActor only when it differs.
     */
    int frameIndex;
    public BreedBubble icon;
    private ArrayList bots;
    public WorldFood foodData;
    public boolean spawning;
    /**
     * True from a successful payment until the food request ends, cleared by FoodStartRunnable or
     * by a server error answer.
     */
    public boolean collected;
    private GameStage stage;
    
    public FoodSpawner(GameStage stage, FarmItem farmItem, ArrayList regionSets, ArrayList layers, ArrayList animFrames) {
        super(stage, farmItem, regionSets, animFrames);
        this.foodIconName = "food-icon";
        this.layers = null;
        this.currentFrames = null;
        this.frameActor = null;
        this.accumulator = 0.0F;
        this.frameIndex = 0;
        this.icon = null;
        this.bots = new ArrayList();
        this.foodData = null;
        this.spawning = false;
        this.collected = false;
        this.stage = stage;
        // layers must be assigned before sortByY runs below, because it reads layers.size().
        this.layers = layers;
        // May be null when the user data has no matching contract; the steps below that read
        // foodData check it first.
        this.foodData = GameState.getInstance().userData.findFarmContract(farmItem.currentFarmContract);
        this.sortByY();
        // Restores saved progress only for an owned item at base level whose last state change was
        // claimed.
        if(this.data.userItemId != null && this.isBaseLevel() && this.data.stateChangeClaimed) {
            // State 0, as set on harvest, resets the grow time to the full claim period.
            if(this.data.foodItemState == 0) {
                if(this.foodData != null) {
                    this.data.foodGrowTime = this.foodData.claimPeriod;
                }
            } else if(this.data.foodItemState == 2) {
                if(GameSettings.modeIndex == 1) {
                    this.showTextPopup(this.foodIconName);
                }
            	this.data.foodGrowTime = 0;
            }
            
            if(this.data.foodItemState != 0) {
                this.updateFrameIndex();
            }
        }
        
        // A crop that is still growing gets one wandering bot back, matching the one
        // FoodStartRunnable spawns when growth starts.
        if(this.data.foodItemState == 1 && this.isBaseLevel() && this.data.stateChangeClaimed && this.data.foodGrowTime != 0 && GameSettings.modeIndex == 1) {
        	this.spawnTiles(1);
        }
    }
    
    /**
     * Rebuilds frameActor for the current food; it does nothing in state 0, with no layers, or
     * while foodData is null.
     */
    public void sortByY() {
        if(this.data.foodItemState != 0 && this.layers.size() > 0 && this.foodData != null) {
            if(this.frameActor != null) {
                this.frameActor.remove();
            }
            
            // pick the frame set whose region name ends with "layer<foodId>"
            for(int i = 0; i < this.layers.size(); ++i) {
                // Example: a first region named "xlayer3" parses to 3 and selects that set when
                // the food id is 3.
                String regionName = ((TextureAtlas.AtlasRegion)((Array)this.layers.get(i)).get(0)).name;
                if(Integer.parseInt(regionName.substring(regionName.lastIndexOf("layer") + "layer".length(), regionName.length())) == this.foodData.foodId) {
                    this.currentFrames = (Array)this.layers.get(i);
                    break;
                }
            }
            
            this.frameActor = new AnimatedRegionActor(this.currentFrames);
            this.addActor(this.frameActor);
            this.frameActor.moveBy(16.0F, 0.0F);
            this.frameActor.setFrameAndStop(0);
            // Taps on the growing food reach the node's own listener.
            this.frameActor.addListener(this.listener);
            if(GameSettings.debugMode) {
                this.frameActor.setScale(2.0F);
            }
            
            if(this.data.stateChangeTime == 0) {
                this.updateFrameIndex();
            }
        }
    }
    
    public AnimatedRegionActor resetColor() {
        return this.frameActor;
    }
    
    /**
     * Example: claimPeriod 100 and 11 frames give 10 units per frame; with foodGrowTime 35 left,
     * (100 - 35) / 10 = 6.5 truncates to frame 6, and at grow time 0 it reaches the last frame,
     * 10.
     */
    public void updateFrameIndex() {
        if(this.currentFrames != null && this.currentFrames.size > 0 && this.foodData != null) {
            this.accumulator = this.foodData.claimPeriod / (this.currentFrames.size - 1);
            this.frameIndex = (int)((float)(this.foodData.claimPeriod - this.data.foodGrowTime) / this.accumulator);
        }

    }

    @Override
    public void act(float delta) {
        if(this.frameActor != null && this.frameIndex != this.frameActor.getFrameIndex() && this.foodData != null) {
            this.frameActor.setFrameAndStop(this.frameIndex);
        }
        
        // Recomputed only while growing and not yet on the last frame; after that the frame stays
        // fixed.
        if(this.data.foodItemState == 1 && this.currentFrames != null && this.frameIndex < this.currentFrames.size - 1) {
            this.updateFrameIndex();
        }
        
        if(GameSettings.modeIndex == 1) {
            // A progress bar is shown during an upgrade (not base level) or while food grows.
            if(!this.isBaseLevel() && !this.hasProgressBar || this.data.foodItemState == 1 && !this.hasProgressBar) {
                this.showProgressBar();
            }
            
            // The delay accumulator limits bar updates to about once per second.
            if(!this.isBaseLevel() && this.hasProgressBar) {
                delay += delta;
                if(this.delay >= 1.0F) {
                    this.progressBar.setProgress(this.data.stateChangePeriod - this.data.stateChangeTime, 0, this.data.stateChangePeriod);
                    this.delay = 0.0F;
                }
            }
            
            if(this.data.foodItemState == 1 && this.hasProgressBar && this.foodData != null) {
                delay += delta;
                if(this.delay >= 1.0F) {
                    this.progressBar.setProgress(this.foodData.claimPeriod - this.data.foodGrowTime, 0, this.foodData.claimPeriod);
                    this.delay = 0.0F;
                }
            }
            
            // Growth is done: switch to state 2, show the harvest popup, drop the bots together
            // with the progress bar and refresh the selection.
            if(this.data.foodItemState == 1 && !this.hasTextPopup && this.isBaseLevel() && this.data.foodGrowTime == 0 && this.data.userItemId != null && this.data.claimAmount > 0) {
                this.showTextPopup(this.foodIconName);
                this.data.foodItemState = 2;
                this.isHighlighted = true;
                if(this.hasProgressBar) {
                    this.clearBots();
                    this.removeProgressBar();
                }

                this.refreshSelection();
            } else if(!this.data.stateChangeClaimed && this.isBaseLevel() && this.hasProgressBar) {
                this.removeProgressBar();
                this.showExpIcon(this.touchListener);
                this.refreshSelection();
            }
        }

        super.act(delta);
    }

	@Override
	public void onTextPopupTapped() {
		if(GameSettings.modeIndex == 1 && this.data.foodItemState == 2 && this.foodData != null) {
			// Stage coordinates of the content origin; the reward animation starts at the
			// content's top edge, its height scaled by the world view.
			Vector2 position = new Vector2(0.0F, 0.0F);
			this.stage.localToStageCoords(this.getContent(), position);
			Analytics.getInstance().trackEvent(7, this.foodData.foodId, 0, 0, null);
			this.data.foodGrowTime = this.foodData.claimPeriod;
			this.frameActor.remove();
			ResourceRewardManager.getInstance().applyChange(2, this.foodData, true, position.x, position.y + this.getContent().getHeight() * this.stage.worldView.getScaleY(), true);
			this.removeTextPopup();
			// Back to state 0 with full grow time, ready for selectFood.
			this.data.foodItemState = 0;
			this.isHighlighted = true;
            GameStage.instance.notifyListeners(12, this.data, null);
		}
	}
	
	public void selectFood(WorldFood food) {
		// foodData stays null during payment and the server request, so act and onTextPopupTapped
		// skip food work until FoodStartRunnable sets the new food.
		this.foodData = null;
		// Pays food.price through Transitions; FoodRequestCallback continues only on success.
		Transitions.pay(2, food.price, true, new FoodRequestCallback(this, food));
	}
    
    public void hideHint() {
        if(this.icon != null) {
            this.icon.remove();
            this.icon = null;
        }

        this.showProgressBar();
    }
    
    /**
     * Each bot is tracked in bots, so clearBots can fade it out, and is also added as a child.
     */
    public void spawnTiles(int count) {
        for(int i = 0; i < count; ++i) {
            WanderingCreature bot = this.createBot();
            this.bots.add(bot);
            this.addActor(bot);
        }

    }
    
    public WanderingCreature createBot() {
        Parrot botData = new Parrot("food_bot");
        WanderingCreature bot = (WanderingCreature)GameScreen.instance.createStandaloneActor(botData);
        bot.setSpawnArea(this);
        bot.placeRandomly();
        // MathUtils.random(1, 2) is inclusive, so the bot starts in state 1 or 2 at random.
        bot.applyState(MathUtils.random(1, 2));
        return bot;
    }
    
    public void clearBots() {
        if(this.bots.size() > 0) {
            while(!this.bots.isEmpty()) {
                // Empties the list from the front, fading each bot out.
                WanderingCreature bot = (WanderingCreature)this.bots.remove(0);
                bot.fadeOutAndRemove();
            }


        }
    }

    @Override
    protected void playIntroAnimation(float wobbleScale, float duration) {
		// repeat(-1) loops the scale tween indefinitely; the frame actor gets the same tween so
		// the crop stays in step with its base.
		Tween.to(this.content, 5, duration).scale(wobbleScale, wobbleScale, wobbleScale).repeat(-1, 0.0F).start(MonsterGame.getInstance().tweenManager);
    	GameStage.instance.addTintedActor(this.content);
    	
        if(this.frameActor != null) {
        	Tween.to(this.frameActor, 5, duration).scale(wobbleScale, wobbleScale, wobbleScale).repeat(-1, 0.0F).start(MonsterGame.getInstance().tweenManager);
        	GameStage.instance.addTintedActor(this.frameActor);
        }
    }
    
    @Override
    protected boolean isOwnActor(Actor actor) {
    	// Counts the node, its content and the food frame actor as parts of this node.
    	return actor.equals(this) || actor.equals(this.content) || actor.equals(this.frameActor);
    }
}
