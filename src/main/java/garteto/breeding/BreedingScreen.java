/*
 * A breeding building that gathers two creatures, keeps a breeding job for them and hands the pair
 * to the nursery when done. addItem hides each chosen creature and puts its icon on the breed
 * popup; on the second it shows the popup and calls sortByY. spawnTiles builds the Stats record
 * kept in breedingRecord and in the user's stats. Each frame act sets the popup from that record's
 * countdown. enableBreed makes the popup tappable in mode 1, and finishBreeding drops the record,
 * starts breeding in the first free cradle and returns the creatures to their spawns.
 */
package garteto.breeding;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.calnoria.android.game.monstergame.MonsterGame;

import java.util.ArrayList;

import garteto.creatures.AnimalCreature;
import garteto.data.SceneNode;
import garteto.game.GameState;
import garteto.stage.GameStage;
import garteto.gamescreen.GameScreen;
import garteto.util.GameSettings;
import garteto.util.NotificationScheduler;
import garteto.util.TextUtils;

public class BreedingScreen extends LevelNode {
    garteto.grid.AnimatedRegionActor.FrameEvent creatureState;
    /**
     * The current breeding job. It is null until spawnTiles or addItem sets it, and act skips the
     * popup update while it is null.
     */
    garteto.data.Stats breedingRecord;
    /**
     * Frames for the pen. An empty Array means no pen is built.
     */
    Array           creatures    = null;
    garteto.grid.AnimatedRegionActor          pen          = null;
    /**
     * Icon images put on the popup, one per chosen creature. finishBreeding removes them from the
     * stage.
     */
    private ArrayList              images       = null;
    /**
     * Countdown trigger that sortByY registers with MonsterGame under this node's key.
     */
    private garteto.util.TimedTrigger            pendingTask  = null;
    private InputListener          feedPlaceListener  = new FeedPlaceListener(this);
    /**
     * Chosen creatures in the order they were added. Index 0 and index 1 are read as the pair.
     */
    private ArrayList              selectedItems;
    private garteto.grid.BreedPopup breedButton;
    
    public BreedingScreen(garteto.stage.GameStage stage, garteto.data.FarmItem breedingData, ArrayList positions, Array creatures, ArrayList levels) {
        super(stage, breedingData, positions, levels);
        this.creatures = creatures;
        this.selectedItems = new ArrayList();
        this.images = new ArrayList();
        
        // The pen is built only when creature frames exist, otherwise it stays null.
        // finishBreeding resets the pen only when it exists.
        if ( this.creatures.size > 0 ) {
            this.pen = new garteto.grid.AnimatedRegionActor(this.creatures);
            this.addActor(this.pen);
            // Shifts the pen 16 units right, the same offset SlotScreen gives its cradles.
            this.pen.moveBy(16.0f, 0.0f);
            this.pen.setFrameAndStop(1);
            this.pen.addListener(this.listener);
            // In debug mode the pen is drawn at double size.
            if ( GameSettings.debugMode ) {
                this.pen.setScale(2);
            }
        }
        
        this.breedButton = new garteto.grid.BreedPopup(stage);
        // Centers the popup on the content frame, then moves it 5 left and 30 up. Example: draw x
        // 100, frame width 80 and popup width 40 give 100 + 40 - 20 - 5 = 115.
        this.breedButton.setX(this.content.getDrawX() + this.content.getFrameWidth()/2 - this.breedButton.getWidth()/2 - 5);
        this.breedButton.setY(this.content.getDrawY() + this.content.getFrameHeight()/2 - this.breedButton.getHeight()/2 + 30);
        this.addActor(this.breedButton);
        // Stays hidden until addItem gets its second creature.
        this.breedButton.setVisible(false);
    }
    
    /**
     * Reads selected items 0 and 1, so two must be selected. In mode 1 a record that is not yet
     * finished schedules a notification and a countdown trigger. The trigger's key adds userItemId
     * to the class name, so each building has its own key. An already finished record opens the
     * button at once.
     */
    public void sortByY() {
        if ( GameSettings.modeIndex == 1 ) {
            if ( !this.breedingRecord.finished ) {
                NotificationScheduler.scheduleBreedNotification(MonsterGame.getInstance().context, this.breedingRecord.countdown, 
                        ((AnimalCreature)this.selectedItems.get(0)).getRoute().displayName,
                        ((AnimalCreature)this.selectedItems.get(1)).getRoute().displayName);
                this.pendingTask = new garteto.util.TimedTrigger(1, true, true, new CountdownFinishListener(this));
                MonsterGame.getInstance().registerCallback(this.getClass().getName() + this.data.userItemId, this.pendingTask);
            } else {
                this.enableBreed();
            }
        }
    }
    
    @Override
    public void refreshSelection() {
        // Acts only when the hint manager already targets this node. Turning animation off,
        // setting the target again and turning it back on restarts the hint here.
        if ( this.equals(this.stage.hintManager.getFocusTarget()) ) {
            this.stage.hintManager.setAnimated(false);
            this.stage.hintManager.setTarget(this);
            this.stage.hintManager.setAnimated(true);
        }
    }
    
    /**
     * Needs two selected creatures. The first cage id goes to maxCount and the second to count.
     * The breed time fills both countdown and total, and bonus holds this building's userItemId.
     * The record starts unfinished and is appended to the user's records.
     */
    public void spawnTiles(int level) {
        this.breedingRecord = new garteto.data.Stats();
        this.breedingRecord.maxCount = Integer.valueOf(((AnimalCreature)this.selectedItems.get(0)).getRoute().userCageId);
        this.breedingRecord.count = Integer.valueOf(((AnimalCreature)this.selectedItems.get(1)).getRoute().userCageId);
        this.breedingRecord.countdown = level;
        this.breedingRecord.total = level;
        this.breedingRecord.finished = false;
        this.breedingRecord.bonus = Integer.valueOf(this.data.userItemId);
        // The record is added by reference, and finishBreeding later removes that same object.
        GameState.getInstance().getUserData().stats.add(this.breedingRecord);
    }
    
    public garteto.data.Stats resetColor() {
        // Null when no job has been set.
        return this.breedingRecord;
    }
    
    public ArrayList getSelectedItems() {
        return this.selectedItems;
    }
    
    public void addItem(AnimalCreature creature, garteto.data.Stats record) {
        this.breedingRecord = record;
        // The sprite stays hidden until finishBreeding makes it visible again.
        creature.getSprite().setVisible(false);
        // The icon path is built from the creature's itemId under the adult icon cache folder.
        final String url = "/Android/data/com.calnoria.monstergame/.cache/" + ".creature_icons/adult/" + creature.getRoute().itemId + ".png";
        final Image image = new Image(GameScreen.instance.getTexture2(url));
        this.breedButton.addHintImage(image);
        this.images.add(image);
        this.selectedItems.add(creature);
        // Touch is turned off on every add. Only enableBreed turns it back on.
        this.breedButton.setTouchable(Touchable.disabled);
        // Runs only when the count is exactly two, so further adds skip this block.
        if ( this.selectedItems.size() == 2 ) {
            this.breedButton.setVisible(true);
            this.breedButton.setTouchable(Touchable.disabled);
            this.animateBreedButton();
            // A null record means there is no job yet, and sortByY would read it, so the call is
            // skipped.
            if ( record != null ) {
                this.sortByY();
            }
            GameStage.instance.hintManager.reset();
        }
    }
    
    public void animateBreedButton() {
        // KeyFrameSetupListener is called after the 0.4 delay through the game's tween manager.
        garteto.tween.Tween.call(new KeyFrameSetupListener(this)).delay(0.4f).start(MonsterGame.getInstance().tweenManager);
    }
    
    public void enableBreed() {
        // Outside mode 1 the popup stays untouchable.
        if ( GameSettings.modeIndex == 1 ) {
            this.breedButton.setTouchable(Touchable.enabled);
            this.breedButton.addListener(this.feedPlaceListener);
            GameStage.instance.notifyListeners(27, null, null);
        }
    }
    
    public void finishBreeding() {
        // Removed by reference, so this must be the same object that spawnTiles or addItem stored.
        GameState.getInstance().getUserData().stats.remove(this.breedingRecord);
        if ( this.pen != null ) {
            this.pen.setFrameAndStop(1);
        }
        // Slot is 1-based: the first cradle on frame index 0 at position i gives i + 1, and it
        // stays 0 when no cradle is free. Example: frames 3, 0, 0 give slot 2.
        int slot = 0;
        for (int i = 0; i < GameStage.instance.getActiveTask().sortByY().size(); ++i) {
            if ( ((garteto.grid.ProgressGroup)GameStage.instance.getActiveTask().sortByY().get(i)).getStateMap().getFrameIndex() == 0 ) {
                slot = i + 1;
                break;
            }
        }
        
        GameState.getInstance().startBreeding(this.selectedItems, null, slot, Integer.valueOf(this.data.userItemId));
        
        for (int i = 0; i < this.images.size(); ++i) {
            ((Image)this.images.get(i)).remove();
        }
        
        // Undoes addItem: each creature's collected amount goes to 0 and claimTime to true, and it
        // goes back into its spawn group and is shown again.
        for (int i = 0; i < this.selectedItems.size(); ++i) {
            ((AnimalCreature)this.selectedItems.get(i)).getRoute().collectedAmount = 0;
            ((AnimalCreature)this.selectedItems.get(i)).getRoute().claimTime       = true;
            ((AnimalCreature)this.selectedItems.get(i)).getSpawn().addActor((Actor)this.selectedItems.get(i));
            ((AnimalCreature)this.selectedItems.get(i)).getSprite().setVisible(true);
        }
        
        // New lists are made instead of clearing the old ones, so a caller still holding
        // getSelectedItems keeps the old pair.
        this.selectedItems = new ArrayList();
        this.images = new ArrayList();
        
        this.breedButton.hide();
        GameStage.instance.notifyListeners(28, null, null);
    }
    
    @Override 
    public void attachListeners() {
        // Stores the handler in the inherited listener field, which the constructor also adds to
        // the pen.
        this.listener = new TouchUpHandler();
        this.content.addListener(this.listener);
    }
    
    @Override
    public void act(float delta) {
        // Button state 1 when the countdown is 0 or the record is finished. Otherwise state 0 with
        // the countdown as text.
        if ( this.breedingRecord != null ) {
            if ( this.breedingRecord.countdown == 0 || this.breedingRecord.finished ) {
                this.breedButton.setState(1);
            } else {
                this.breedButton.setState(0);
                this.breedButton.setBreedText(TextUtils.format(this.breedingRecord.countdown));
            }
        }
        // While not at base level, the progress bar is shown and updated once a second with exp -
        // coins over 0..exp. Example: exp 100 and coins 30 give 70.
        if (!this.isBaseLevel() && !this.hasProgressBar) {
            this.showProgressBar();
        }
        if (!this.isBaseLevel() && this.hasProgressBar) {
            this.delay += delta;
            // delay is set back to 0 rather than reduced, so any time past one second is dropped.
            if (this.delay >= 1.0f) {
                this.progressBar.setValueWithRange(this.data.exp - this.data.coins, 0, this.data.exp);
                this.delay = 0.0f;
            }
        }
        // On return to base level, the bar gives way to the exp icon and the hint is refreshed.
        if (this.isBaseLevel() && this.hasProgressBar) {
            this.removeProgressBar();
            this.showExpIcon(this.touchListener);
            this.refreshSelection();
        }
        super.act(delta);
    }
    
    @Override
    protected void playIntroAnimation(float offsetX, float offsetY) {        
        // Content and pen get the same call with the same offsets, and both are tinted.
        garteto.tween.Tween.to(this.content, 5, offsetY).target(offsetX, offsetX, offsetX).repeatYoyo(-1, 0.0f)
            .start(MonsterGame.getInstance().tweenManager);
        
        GameStage.instance.addTintedActor(this.content);
        
        if ( this.pen != null ) {
            garteto.tween.Tween.to(this.pen, 5, offsetY).target(offsetX, offsetX, offsetX).repeatYoyo(-1, 0.0f)
                .start(MonsterGame.getInstance().tweenManager);
            
            GameStage.instance.addTintedActor(this.pen);
        }
    }
    
    @Override
    protected boolean isOwnActor(Actor actor) {
        // When pen is null the last test is simply false by the equals contract.
        return actor.equals(this) || actor.equals(this.content) || actor.equals(this.pen);
    }
    
    private class TouchUpHandler extends TouchHandler {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // Only the first pointer counts, and only when the right mouse button is not held.
            if (pointer != 0 || GameStage.instance.isRightMouseDown()) {
                return;
            }
            // A release while dragging drops the node. It takes the grid cell under it, or
            // lastSlot when there is none, saves column and row into data, then places the node if
            // the spot is allowed and unplaces it otherwise.
            if (BreedingScreen.this.dragEnabled) {
                SceneNode currentSlot = BreedingScreen.this.stage.worldView.getCellOf(BreedingScreen.this);
                if (currentSlot == null) {
                    currentSlot = lastSlot;
                }
                BreedingScreen.this.data.posX = currentSlot.column;
                BreedingScreen.this.data.posY = currentSlot.row;
                BreedingScreen.this.stage.worldView.removeNode(BreedingScreen.this);
                BreedingScreen.this.completeLevel();
                if (BreedingScreen.this.stage.worldView.canPlace(BreedingScreen.this)) {
                    BreedingScreen.this.stage.worldView.placeNode(BreedingScreen.this);
                } else {
                    BreedingScreen.this.stage.worldView.unplaceNode(BreedingScreen.this);
                }
                // -1 clears the tracked touch position for the next drag.
                this.lastX = -1.0f;
                this.lastY = -1.0f;
            } else if (!BreedingScreen.this.stage.worldView.isBusy()) {
                // When the exp icon is up, the tap only closes its text popup and stops the event
                // from bubbling further.
                if (BreedingScreen.this.hasExpIcon) {
                    BreedingScreen.this.removeTextPopup();
                    event.setBubbles(false);
                    return;
                }
                // Any other tap targets the hint here, adds the node to the world view, runs
                // action 2 and turns world selection off.
                BreedingScreen.this.stage.hintManager.setTarget(BreedingScreen.this);
                BreedingScreen.this.stage.worldView.addNode(BreedingScreen.this);
                BreedingScreen.this.handleAction(2);
                BreedingScreen.this.stage.worldView.setSelectionEnabled(false);
            }
        }
    }
}
