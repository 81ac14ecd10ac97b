/*
 * A nursery building with one cradle per slot frame set. Cradles past the item's creatureLimit
 * stay hidden until onAdvance shows them. addCreature puts a creature in the first cradle whose
 * state map reports frame index 0, starts its progress with an idle or crying loop, and adds it to
 * a queue kept sorted by walkPoint3. removeCreature finds the cradle by userCageId, puts it back
 * to bed and drops the creature from the queue and, if asked, from user data. BreedingScreen reads
 * the same cradle list through sortByY.
 */
package garteto.breeding;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.calnoria.android.game.monstergame.MonsterGame;

import java.util.ArrayList;
import java.util.Collections;

import garteto.creatures.AnimalCreature;
import garteto.data.SceneNode;
import garteto.game.GameState;
import garteto.stage.GameStage;
import garteto.util.GameSettings;

public class SlotScreen extends LevelNode {
    /**
     * Creatures placed in cradles, sorted again by ascending walkPoint3 after each add.
     */
    private ArrayList queue = new ArrayList();
    /**
     * One frame Array per cradle, from ScreenFactory. resetColor reads it in the constructor.
     */
    private ArrayList slotData = null;
    /**
     * One ProgressGroup per cradle, in slotData order. sortByY returns this list.
     */
    private ArrayList slots = new ArrayList();
    
    public SlotScreen(final garteto.stage.GameStage gameStage, final garteto.data.FarmItem farmItem, final ArrayList regionSets, final ArrayList slotData, final ArrayList animFrames) {
        super(gameStage, farmItem, regionSets, animFrames);
        this.slotData = slotData;
        // Must run after slotData is set, since the cradles are built from it. Each call appends a
        // full new set of cradles.
        this.resetColor();
    }
    
    public ArrayList sortByY() {
        return this.slots;
    }
    
    public void resetColor() {
        for (int i = 0; i < this.slotData.size(); ++i) {
            final garteto.grid.BreedStages state = new garteto.grid.BreedStages((Array)this.slotData.get(i));
            final garteto.grid.ProgressGroup actor = new garteto.grid.ProgressGroup(this.stage, state);
            actor.setTouchable(Touchable.disabled);
            state.moveBy(16.0f, 0.0f);
            state.setTouchable(Touchable.disabled);
            state.setFrameAndStop(state.getBedState().id);
            this.addActor(actor);
            // Example: creatureLimit 2 with four sets hides the cradles at index 2 and 3, where i
            // + 1 is 3 and 4.
            if (i + 1 > this.data.creatureLimit) {
                actor.setVisible(false);
            }
            this.slots.add(actor);
            if (GameSettings.debugMode) {
                actor.getStateMap().setScale(2.0f);
            }
        }
    }
    
    public void startHungerTimer(final garteto.grid.ProgressGroup progressGroup) {
        // loops from a random frame offset so cradles don't play in sync
        final int random = MathUtils.random(1, 30);
        // MathUtils.random(1, 30) includes both ends. Example: ready id 40 and a roll of 7 start
        // the loop at 47.
        progressGroup.getStateMap().setFrameAndLoop(random + progressGroup.getStateMap().getReadyState().id);
        // BabyCryCallback later restarts the loop at the ready id itself, so only the first pass
        // is offset.
        progressGroup.getStateMap().getReadyAnimation().listener = new BabyCryCallback(this);
    }
    
    public void startIdleTimer(final garteto.grid.ProgressGroup progressGroup) {
        progressGroup.getStateMap().setFrameAndLoop(progressGroup.getStateMap().getIdleState().id);
        // IdleCallback keeps restarting the loop at the idle id.
        progressGroup.getStateMap().getIdleAnimation().listener = new IdleCallback(this);
    }
    
    public void addCreature(final AnimalCreature animalCreature) {
        boolean placed = false;
        for (int i = 0; i < this.slots.size(); ++i) {
            if (((garteto.grid.ProgressGroup)this.slots.get(i)).getStateMap().getFrameIndex() == 0) {
                ((garteto.grid.ProgressGroup)this.slots.get(i)).setBreed(animalCreature.getRoute());
                ((garteto.grid.ProgressGroup)this.slots.get(i)).startProgress();
                ((garteto.grid.ProgressGroup)this.slots.get(i)).getStateMap().addTrigger((garteto.grid.ProgressGroup)this.slots.get(i));
                placed = true;
                // A creature with restTime above zero gets the idle loop. Any other creature gets
                // the crying ready loop.
                if (animalCreature.getRoute().restTime > 0) {
                    this.startIdleTimer((garteto.grid.ProgressGroup)this.slots.get(i));
                    break;
                }
                this.startHungerTimer((garteto.grid.ProgressGroup)this.slots.get(i));
                break;
            }
        }
        // When no cradle is free nothing changes and the creature is not queued.
        if (placed) {
            this.queue.add(animalCreature);
            Collections.sort(this.queue, new ByTimeComparator(this));
        }
    }
    
    public ArrayList getQueue() {
        return this.queue;
    }
    
    public void removeCreature(final AnimalCreature animalCreature, final boolean removeData) {
        for (int i = 0; i < this.slots.size(); ++i) {
            // Empty cradles are skipped and userCageId is matched with equals. Only the first
            // match is cleared.
            if (((garteto.grid.ProgressGroup)this.slots.get(i)).getBreed() != null && ((garteto.grid.ProgressGroup)this.slots.get(i)).getBreed().userCageId.equals(animalCreature.getRoute().userCageId)) {
                ((garteto.grid.ProgressGroup)this.slots.get(i)).getStateMap().setFrameAndStop(((garteto.grid.ProgressGroup)this.slots.get(i)).getStateMap().getBedState().id);
                ((garteto.grid.ProgressGroup)this.slots.get(i)).setBreed(null);
                ((garteto.grid.ProgressGroup)this.slots.get(i)).stopProgress();
                break;
            }
        }
        // The queue and stage removal happen even when no cradle matched.
        this.queue.remove(animalCreature);
        // When removeData is set, the creature's route is also dropped from the saved user
        // creatures.
        if (removeData) {
            GameState.getInstance().getUserData().creatures.remove(animalCreature.getRoute());
        }
        GameStage.instance.removeItem(animalCreature);
    }
    
    @Override
    public void attachListeners() {
        final SlotTouchUpHandler handler = new SlotTouchUpHandler();
        this.content.addListener(handler);
    }
    
    @Override
    public void act(final float delta) {
        // Same level progress bar as BreedingScreen, but going back to base level does not refresh
        // the hint here.
        if (!this.isBaseLevel() && !this.hasProgressBar) {
            this.showProgressBar();
        }
        if (!this.isBaseLevel() && this.hasProgressBar) {
            this.delay += delta;
            if (this.delay >= 1.0f) {
                this.progressBar.setValueWithRange(this.data.exp - this.data.coins, 0, this.data.exp);
                this.delay = 0.0f;
            }
        }
        if (this.isBaseLevel() && this.hasProgressBar) {
            this.removeProgressBar();
            this.showExpIcon(this.touchListener);
        }
        super.act(delta);
    }
    
    @Override
    public void onAdvance() {
        for (int i = 0; i < this.slots.size(); ++i) {
            // Shows cradles up to the current creatureLimit, for example indices 0 to 2 when it is
            // 3. They stay untouchable as at creation, and cradles above the limit are left as
            // they are.
            if (i + 1 <= this.data.creatureLimit) {
                ((garteto.grid.ProgressGroup)this.slots.get(i)).setVisible(true);
                ((garteto.grid.ProgressGroup)this.slots.get(i)).setTouchable(Touchable.disabled);
            }
        }
    }
    
    @Override
    protected void playIntroAnimation(final float wobbleScale, final float duration) {
        garteto.tween.Tween.to(this.content, 5, duration).target(wobbleScale, wobbleScale, wobbleScale).repeatYoyo(-1, 0.0f).start(MonsterGame.getInstance().tweenManager);
        GameStage.instance.addTintedActor(this.content);
        // Each slot's state map gets the same call as the content and is also tinted.
        for (int i = 0; i < this.slots.size(); ++i) {
            garteto.tween.Tween.to(((garteto.grid.ProgressGroup)this.slots.get(i)).getStateMap(), 5, duration).target(wobbleScale, wobbleScale, wobbleScale).repeatYoyo(-1, 0.0f).start(MonsterGame.getInstance().tweenManager);
            GameStage.instance.addTintedActor(((garteto.grid.ProgressGroup)this.slots.get(i)).getStateMap());
        }
    }
    
    private class SlotTouchUpHandler extends TouchHandler {
        @Override
        public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
            // Only the first pointer counts, and only when the right mouse button is not held.
            if (pointer != 0 || GameStage.instance.isRightMouseDown()) {
                return;
            }
            if (SlotScreen.this.dragEnabled) {
                SceneNode cell = SlotScreen.this.stage.worldView.getCellOf(SlotScreen.this);
                // lastSlot from TouchHandler is used when getCellOf finds no cell.
                if (cell == null) {
                    cell = this.lastSlot;
                }
                SlotScreen.this.data.posX = cell.column;
                SlotScreen.this.data.posY = cell.row;
                SlotScreen.this.stage.worldView.removeNode(SlotScreen.this);
                SlotScreen.this.completeLevel();
                if (SlotScreen.this.stage.worldView.canPlace(SlotScreen.this)) {
                    SlotScreen.this.stage.worldView.placeNode(SlotScreen.this);
                }
                else {
                    SlotScreen.this.stage.worldView.unplaceNode(SlotScreen.this);
                }
                // -1 clears the tracked touch position once the drop is handled.
                this.lastX = -1.0f;
                this.lastY = -1.0f;
            }
            else if (!SlotScreen.this.stage.worldView.isBusy()) {
                // With the exp icon up, a tap only closes its text popup and stops bubbling.
                // Otherwise it selects the node and runs action 2.
                if (SlotScreen.this.hasExpIcon) {
                    SlotScreen.this.removeTextPopup();
                    event.setBubbles(false);
                }
                else {
                    SlotScreen.this.stage.hintManager.setTarget(SlotScreen.this);
                    SlotScreen.this.stage.worldView.addNode(SlotScreen.this);
                    SlotScreen.this.handleAction(2);
                    SlotScreen.this.stage.worldView.setSelectionEnabled(false);
                }
            }
        }
    }
}
