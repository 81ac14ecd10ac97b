/*
 * Shows a node that offers a pray bubble in state 1 once its state change is claimed, and hosts a
 * MonsterContainer for the god whose index matches data.godId. applyState recreates that container
 * and places it near the top of the content, drawn above the other children. While an upgrade
 * runs, act keeps a progress bar updated and dismisses the bubble in state 1, which also registers
 * the panel with the world's object manager. When base level returns, the bar gives way to the
 * experience icon and a state-1 panel is unregistered again. In states above 1 the container is
 * shown once.
 */
package garteto.breeding;

import java.util.ArrayList;

import garteto.stage.GameStage;
import garteto.util.TimedTrigger;
import garteto.data.CageConfig;
import garteto.data.FarmItem;
import garteto.data.ItemSlot;
import garteto.grid.BreedBubble;
import garteto.creatures.CreatureActor;
import garteto.creatures.MonsterContainer;
import garteto.game.GameState;

public class PrayerPanel extends LevelNode {
    private BreedBubble prayIcon;
    private ArrayList items;
    private TimedTrigger timer;
    public boolean iconShown;
    private MonsterContainer prayer;
    /**
     * Makes the container's show call happen only once.
     */
    private boolean initialized;
    /**
     * Guards dismiss, so the bubble is hidden and the panel registered only once.
     */
    private boolean dismissed;
    
    public PrayerPanel(GameStage stage, FarmItem farmItem, ArrayList regionSets) {
        super(stage, farmItem, regionSets);
        this.prayIcon = null;
        this.items = new ArrayList();
        this.timer = null;
        this.iconShown = false;
        this.initialized = false;
        this.dismissed = false;
        // Only a claimed state 1 offers the pray bubble on construction.
        if(this.data.state == 1 && this.data.stateChangeClaimed) {
            this.onLoaded();
        }
        
        if(this.prayer != null) {
            this.prayer.setX(this.getContent().getWidth() / 2.0F);
            this.prayer.setY(this.getContent().getHeight() - 80.0F);
            // Moving the z index to the last child draws the container above its siblings.
            this.prayer.setZIndex(this.getChildren().size - 1);
        }
    }
    
    @Override
    public void applyState() {
        super.applyState();
        // The container is built after the base state is applied, and only when getContent is
        // available is it positioned.
        this.createPrayer();
        if(this.prayer != null && this.getContent() != null) {
            this.prayer.setX(this.getContent().getWidth() / 2.0F);
            this.prayer.setY(this.getContent().getHeight() - 80.0F);
            this.prayer.setZIndex(this.getChildren().size - 1);
        }

    }
    
    public TimedTrigger sortByY() {
        return this.timer;
    }
    
    public void setTimer(TimedTrigger timer) {
        this.timer = timer;
    }
    
    public void addItem(CreatureActor creature) {
        this.items.add(creature);
    }
    
    public ArrayList resetColor() {
        return this.items;
    }
    
    public void createPrayer() {
        if(this.data.userItemId != null) {
            for(int i = 0; i < GameState.getInstance().userData.gods.size(); ++i) {
                // godId is parsed as an integer and compared with each god's index; the first
                // match wins, and no match leaves prayer unchanged.
                if(((ItemSlot)GameState.getInstance().userData.gods.get(i)).index == Integer.valueOf(this.data.godId).intValue()) {
                    this.prayer = new MonsterContainer(this.world, (ItemSlot)GameState.getInstance().userData.gods.get(i));
                    break;
                }
            }
            
            if(this.prayer != null) {
                this.addActor(this.prayer);
            }
        }

    }
    
    public MonsterContainer getPrayer() {
        return this.prayer;
    }

    @Override
    public void act(float delta) {
        if(!this.isBaseLevel() && !this.hasProgressBar) {
            this.showProgressBar();
        }
        
        if(!this.isBaseLevel() && this.hasProgressBar) {
            // The delay accumulator limits bar updates to about once per second.
            delay += delta;
            if(this.delay >= 1.0F) {
                this.progressBar.setProgress(this.data.stateChangePeriod - this.data.stateChangeTime, 0, this.data.stateChangePeriod);
                this.delay = 0.0F;
            }
            // An upgrade in state 1 removes the pray bubble through dismiss.
            if(this.data.state == 1 && !this.dismissed) {
                this.dismiss();
            }
        }
        
        if(this.isBaseLevel() && this.hasProgressBar) {
            this.removeProgressBar();
            this.showExpIcon(this.touchListener);
            // Reverses the registration made by dismiss once the panel is back at base level in
            // state 1.
            if(this.data.state == 1) {
                this.world.objectManager.unregister(this);
            }
        }
        
        // In states above 1 the container is shown once.
        if(this.data.state > 1 && this.prayer != null && !this.initialized) {
            this.prayer.show();
            this.initialized = true;
        }

        super.act(delta);
    }
    
    @Override
    public void onLoaded() {
        this.iconShown = true;
        // Centers the bubble above the top of the current frame.
        float x = this.getContent().getDrawX() + this.getContent().getFrameWidth() * 0.5F;
        float y = this.getContent().getDrawY() + this.getContent().getFrameHeight();
        PrayerIconListener listener = new PrayerIconListener(this);
        this.prayIcon = new BreedBubble(this.world, this, "pray-icon", x, y, listener);
        this.prayIcon.popUp();
    }
    
    public void hidePrayIcon() {
        if(this.prayIcon != null) {
            this.prayIcon.remove();
            this.prayIcon = null;
        }

        // Cleared even when no bubble existed.
        this.iconShown = false;
    }
    
    public void dismiss() {
        if(!this.dismissed) {
            this.dismissed = true;
            this.hidePrayIcon();
            this.world.objectManager.register(this);
        }
    }
    
    @Override
    public void applyLevel(CageConfig config) {
        super.applyLevel(config);
        // Applying a new level always dismisses the bubble, at most once thanks to the dismissed
        // flag.
        this.dismiss();
    }
}
