/*
 * A scene2d group that shows one placed farm item on the world grid: an AnimatedRegionActor holds
 * its art, and the group adds popups, an exp icon, a progress bar, footprint tiles and an upgrade
 * marker around it. The constructor binds the FarmItem, works out which region set to show from
 * its state and change timer, and registers frame triggers from the level layout. Each frame,
 * act() then keeps the region set, the child depth order and any pending footprint update current.
 * Taps and drags go through TouchHandler, which either moves the item across grid cells or takes
 * the popup, exp or select path. completeLevel and applyLevel move the shared FarmItem data
 * between levels using the ShopManager configs for its itemId.
 */
package garteto.breeding;

import android.os.Bundle;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.animation.ActorTween;
import garteto.stage.GameStage;
import garteto.util.GameSettings;
import garteto.util.TextUtils;
import garteto.data.CageConfig;
import garteto.data.FarmItem;
import garteto.data.SceneNode;
import garteto.data.SpriteRegistry;
import garteto.grid.AnimatedRegionActor;
import garteto.grid.BreedBubble;
import garteto.grid.LabeledSlider;
import garteto.grid.TintedImage;
import garteto.server.ServerApi;
import garteto.game.ResourceRewardManager;
import garteto.game.ShopManager;
import garteto.game.SoundManager;
import garteto.game.Transitions;

public class LevelNode extends Group {
    protected float delay = 0;

    /**
     * Grid cell next to the item's entry, filled by updateGridPosition and reset to 0,0 when
     * isReachable fails.
     */
    protected int gridX;

    protected int gridY;

    /**
     * Group position recorded at the end of bind, after the cell lookup has moved the group.
     */
    protected float homeX, homeY;

    /**
     * Listener attached to content by attachListeners; each call makes a new one.
     */
    protected TouchHandler listener;

    protected GameStage world;
    /** The same stage as world, under the name the subclasses read (Actor's own stage is private). */
    protected GameStage stage;
    /** The same item as data, under the names the shop and dialogs read. */
    public FarmItem userItem, item;

    /**
     * anchorPosition is the footprint origin spawnTiles starts from; secondaryPosition is set only
     * from a layout whose secondary pair is not unset.
     */
    public Vector2 anchorPosition, secondaryPosition;

    /**
     * Taken from the level layout in applyLayout.
     */
    public float speed;

    /**
     * Shared item record; completeLevel, applyLevel, applyState, act and the drag handler all
     * write into it.
     */
    public FarmItem data;

    /**
     * Copied from data.typeId in bind.
     */
    public int kind;

    public boolean selected = false;

    /**
     * When true, TouchHandler moves the item on drag instead of treating a tap as a selection.
     */
    protected boolean dragEnabled = false;

    /*
     * Walkpoints
     */
    public Vector2 positionC = new Vector2(), positionD = new Vector2(), positionE = new Vector2(),
            positionF = new Vector2();
    public boolean locked = false;
    public boolean completed = false;

    /**
     * Bubbles made by showTextPopup and showExpIcon; each remove method drops the reference and
     * clears the matching flag.
     */
    protected BreedBubble textPopup = null;
    protected BreedBubble expIcon = null;
    public boolean hasTextPopup = false;
    public boolean isBlocked = false;
    public boolean hasExpIcon = false;
    public boolean isHighlighted = false;
    public boolean hasProgressBar = false;
    public boolean isDisabled = false;

    public float bonusAmount = 0;

    public LabeledSlider progressBar;

    /**
     * Null until the constructor builds it after bind, so code reached from bind must not assume
     * it exists.
     */
    protected AnimatedRegionActor content = null;
    /**
     * Cleared by act() only once ShopManager returns a non-empty config list, so the update is
     * retried each frame until then.
     */
    private boolean needsRefresh = false;
    protected InputListener touchListener;

    /**
     * Holds the user item id under the key user.item.id once applyState has run with a non-null
     * id.
     */
    protected final Bundle extras = new Bundle();

    /**
     * The regionSets list sets how many region sets exist. bind must run before applyState, because
     * applyState reads data and maxIndex.
     */
    public LevelNode(GameStage stage, FarmItem farmClass, ArrayList regionSets, ArrayList alternateRegionSets) {
        // Built first so the exp icon branch later in the constructor can hand it to showExpIcon.
        touchListener = new NodeTapListener(this);

        // applyState must finish before content is built, because farmClass.slot is passed to the
        // AnimatedRegionActor constructor below.
        bind(stage, farmClass);
        // Index of the last region set: four sets give 3, an empty list gives -1.
        maxIndex = regionSets.size() - 1;
        farmClass.groupId = maxIndex;
        applyState();

        int slot = farmClass.state;
        // Items with a change running, and finished ones whose change is not yet claimed, start
        // one region set further on. The flag makes the first act() apply the next level's
        // footprint and walk points.
        if (!isBaseLevel() || !farmClass.stateChangeClaimed) {
            slot++;
            needsRefresh = true;
        }
        // The last argument is the slot computed above, one past the state when bumped.
        content = new AnimatedRegionActor(regionSets, alternateRegionSets, farmClass.slot, slot);
        addActor(content);
        // Path-step triggers need content, which did not exist yet when bind applied the layout.
        if (GameStage.instance != null && GameStage.instance.levelInfo != null) {
            SpriteRegistry.LevelLayout layout = GameStage.instance.levelInfo.findLevel(data.itemId);
            if (layout != null && layout.steps != null) {
                for (SpriteRegistry.Path step : (ArrayList<SpriteRegistry.Path>) layout.steps) {
                    content.addTrigger(new AnimatedRegionActor.FrameEvent(step.id, "",
                            new ActionCallback(this, step)));
                }
            }
        }
        // Needs content, so it can only run after the actor exists.
        attachListeners();

        // This only happens in mode 1. Items with a change running get a progress bar. A finished
        // item with an unclaimed change gets the exp icon, wired to NodeTapListener so tapping it
        // completes the level.
        if (GameSettings.modeIndex == 1) {
            if (!isBaseLevel()) {
                showProgressBar();
            } else if (isBaseLevel() && !farmClass.stateChangeClaimed) {
                showExpIcon(touchListener);
            }
        }
        // Shifts the art 16 units right inside the group; showProgressBar applies the same shift
        // to the bar.
        content.moveBy(16, 0);

        // Debug mode doubles both the scale and the size of the art, except for TimedScreen.
        if (GameSettings.debugMode && !(this instanceof TimedScreen)) {
            content.setScale(2);
            content.setWidth(content.getWidth() * 2);
            content.setHeight(content.getHeight() * 2);
        }
    }

    public LevelNode(GameStage stage, FarmItem farmClass, ArrayList regionSets) {
        this(stage, farmClass, regionSets, null);
    }

    /**
     * Claims a finished state change: it shows the reward at the content's stage position, copies
     * the next level's config into data, runs the level hooks, then posts the server submit and
     * notifies listeners.
     */
    public void completeLevel() {
        removeExpIcon();
        Vector2 tmp = new Vector2(0, 0);
        AnimatedRegionActor content = getContent();
        // tmp starts at content's local origin, so after conversion it holds that point in stage
        // coordinates; the reward is placed above it by the content height times the world view's
        // Y scale.
        world.localToStageCoords(content, tmp);

        ResourceRewardManager.getInstance().applyChange(
                7,
                data, true, tmp.x, tmp.y + getContent().getHeight() * world.worldView.getScaleY(), false);

        data.stateChangeClaimed = true;

        // Read before data.state is overwritten below: state 0 gives level 1 and reads
        // configs.get(1).
        int level = data.state + 1;

        ArrayList configs = ShopManager.getInstance().getItemSlots(data.itemId);
        // When no config exists for that level, data keeps its other fields, but the claim flag is
        // already set and the submit below still posts.
        if (configs != null && level < configs.size()) {
            CageConfig config = (CageConfig) configs.get(level);
            data.claimPeriod = config.claimPeriod;
            data.claimTime = config.claimPeriod;
            data.maxClaimAmount = config.maxClaimAmount;
            data.creatureLimit = config.creatureLimit;

            data.upgradeLevel = config.upgradeLevel;

            data.state = config.state;
            data.stateChangeExp = config.stateChangeExp;
            data.stateChangeFeather = config.stateChangeFeather;
            data.stateChangeMoney = config.stateChangeMoney;
            data.stateChangePeriod = config.stateChangePeriod;

            // onLoaded runs only on the advance out of state 0.
            if (level == 1) {
                onLoaded();
            }

            // Only food and nursery items take the new claimAmount.
            if (data.type.equals(FarmItem.foodType) || data.type.equals(FarmItem.nurseryType))
                data.claimAmount = config.claimAmount;

            onAdvance();

        }

        // Submits the level index computed above, not data.state as the config may have set it.
        MonsterGame.getInstance().post(new SubmitLevelTask(this, level));

        GameStage.instance.notifyListeners(26, data, null);
    }

    public void onAdvance() {

    }

    /**
     * Fills data.groupId and data.slot from the change timer. At state 0 the change period is
     * split into groupId equal steps and slot counts the elapsed ones: a period of 600, three
     * steps and 250 left give scale 200 and slot (600-250)/200 = 1. Any other state shows the last
     * region set.
     */
    public void applyState() {
        if (data.userItemId != null) {
            extras.putString("user.item.id", data.userItemId);
        }

        data.groupId = maxIndex;

        // A single region set (groupId 0) leaves slot as it is, so there is no division by zero.
        if (data.state == 0) {
            if (data.groupId != 0) {
                data.scale = data.stateChangePeriod / data.groupId;

                data.slot = (int) ((data.stateChangePeriod - data.stateChangeTime) / data.scale);
            }
        } else
            data.slot = data.groupId;
    }

    /**
     * Points this node at its stage and item, moves the group to the grid cell at data.posX/posY,
     * applies the level layout and copies the walk points from data. It runs before content
     * exists, so applyLayout adds no triggers here.
     */
    public void bind(GameStage stage, FarmItem instance) {
        this.world = stage;
        this.stage = stage;
        this.userItem = this.item = instance;
        this.data = instance;

        // When there is no cell at that position, the group stays where it is and homeX/homeY
        // record that.
        SceneNode cell = GameStage.instance.worldView.getCell(data.posX, data.posY);
        if (cell != null) {
            super.setX(cell.x);
            super.setY(cell.y);
        }

        this.kind = this.data.typeId;

        if (GameStage.instance != null && GameStage.instance.levelInfo != null &&
                GameStage.instance.levelInfo.findLevel(data.itemId) != null) {
            applyLayout(GameStage.instance.levelInfo.findLevel(data.itemId));
        }

        this.anchorPosition = this.data.point1;
        this.positionC = this.data.walkPoint1;
        this.positionD = this.data.walkPoint2;
        this.positionE = this.data.walkPoint3;
        this.positionF = this.data.walkPoint4;
        homeX = super.getX();
        homeY = super.getY();
    }

    public void attachListeners() {
        listener = new LevelNode.TouchHandler();
        content.addListener(listener);
    }

    public int getGridX() {
        return gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public void setGridX(int gridX) {
        this.gridX = gridX;
    }

    public void setGridY(int gridY) {
        this.gridY = gridY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * The entry counts as unreachable when it lies on a zero edge at position 0, or on the far
     * edge where position plus entry reaches 99; the grid then resets to 0,0 and completed to
     * false.
     */
    public boolean isReachable() {
        boolean canWalk = true;

        if ((data.entryY == 0 && data.posY == 0) || (data.entryX == 0 && data.posX == 0)
                || (data.entryY == data.heightInTiles && data.posY + data.entryY >= 99)
                || (data.entryX == data.widthInTiles && data.posX + data.entryX >= 99)) {
            gridX = 0;
            gridY = 0;
            completed = false;
            canWalk = false;
        }
        return canWalk;
    }

    /**
     * Picks the cell just outside the entry side. entryX 0 steps one column down from posX: posX
     * 10, posY 5 and entryY 2 give grid 9,7. The entryX at widthInTiles and entryY at
     * heightInTiles cases add the entry offset, entryY 0 steps one row down, and any other entry
     * falls back to the column before posX.
     */
    public void updateGridPosition() {
        if (isReachable()) {
            completed = true;
            if (data.entryX == 0) {
                gridY = data.posY + data.entryY;
                gridX = data.posX - 1;
            } else if (data.entryX == data.widthInTiles) {
                gridX = data.posX + data.entryX;
                gridY = data.posY + data.entryY;
            } else if (data.entryY == 0) {

                gridX = data.posX + data.entryX;
                gridY = data.posY - 1;
            } else if (data.entryY == data.heightInTiles) {
                gridY = data.posY + data.entryY;
                gridX = data.posX + data.entryX;
            } else {
                gridX = data.posX - 1;
                gridY = data.posY;
            }
        }
    }

    private int offsetX, offsetY;

    /**
     * Shifts the given offset by one on the entry's axis: +1 x for entryX 0, -1 x for entryX at
     * widthInTiles, +1 y for entryY 0, -1 y for entryY at heightInTiles, and +1 x otherwise.
     */
    public void setOffset(int offsetX, int offsetY) {
        if (data.entryX == 0) {
            this.offsetY = offsetY;
            this.offsetX = offsetX + 1;
        } else if (data.entryX == data.widthInTiles) {
            this.offsetX = offsetX - 1;
            this.offsetY = offsetY;
        } else if (data.entryY == 0) {

            this.offsetX = offsetX;
            this.offsetY = offsetY + 1;
        } else if (data.entryY == data.heightInTiles) {
            this.offsetY = offsetY - 1;
            this.offsetX = offsetX;
        } else {
            this.offsetX = offsetX + 1;
            this.offsetY = offsetY;
        }
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return this.dragEnabled;
    }

    public AnimatedRegionActor getSprite() {
        return getContent();
    }

    public void setMoving(boolean moving) {
        setDragEnabled(moving);
    }

    /**
     * Both refresh overloads only rerun applyState; the flag is ignored.
     */
    public void refresh(boolean now) {
        applyState();
    }

    public void refresh() {
        applyState();
    }

    public AnimatedRegionActor getContent() {
        return this.content;
    }

    /**
     * Takes speed unconditionally and each position pair only when it is set; frame triggers are
     * added only once content exists.
     */
    public void applyLayout(SpriteRegistry.LevelLayout layout) {
        speed = layout.speed;
        // Float.MIN_VALUE marks an unset coordinate pair
        if (layout.anchorX != Float.MIN_VALUE || layout.anchorY != Float.MIN_VALUE) {
            anchorPosition = new Vector2(layout.anchorX, layout.anchorY);
        }
        if (layout.secondaryX != Float.MIN_VALUE || layout.secondaryY != Float.MIN_VALUE) {
            secondaryPosition = new Vector2(layout.secondaryX, layout.secondaryY);
        }
        if (layout.steps != null && content != null) {
            for (SpriteRegistry.Path step : (ArrayList<SpriteRegistry.Path>) layout.steps) {
                AnimatedRegionActor.FrameEvent event = new AnimatedRegionActor.FrameEvent(step.id, "",
                        new ActionCallback(this, step));
                content.addTrigger(event);
            }
        }
    }

    // not abstract but override me for great effect
    public void onTextPopupTapped() {
    }

    /**
     * Pops a bubble at the top centre of the content's drawn area; taps reach onTextPopupTapped
     * through TextPopupListener.
     */
    public void showTextPopup(String res) {
        hasTextPopup = true;
        float x = getContent().getDrawX() + getContent().getWidth() * 0.5f;
        float y = getContent().getDrawY() + getContent().getHeight();

        InputListener listener = new TextPopupListener(this);

        textPopup = new BreedBubble(world, this, res, x, y, listener);
        textPopup.popUp();
        GameStage.instance.notifyListeners(29, data, "general");
    }

    public void removeTextPopup() {
        if (textPopup != null) {
            textPopup.remove();
            textPopup = null;
        }
        hasTextPopup = false;
    }

    public void onShown() {
        // to be overridden by subclasses
    }

    /**
     * Uses the same placement as the text popup; the caller's listener decides what a tap does,
     * and the constructor passes NodeTapListener.
     */
    public void showExpIcon(InputListener listener) {
        hasExpIcon = true;
        float x = getContent().getDrawX() + getContent().getWidth() * 0.5f;
        float y = getContent().getDrawY() + getContent().getHeight();

        expIcon = new BreedBubble(world, this, "exp-icon", x, y, listener);
        expIcon.popUp();
        GameStage.instance.notifyListeners(25, data, null);
    }

    public void removeExpIcon() {
        if (expIcon != null) {
            expIcon.remove();
            expIcon = null;
        }
        hasExpIcon = false;
    }

    public void showProgressBar() {
        hasProgressBar = true;

        // The bar is centred horizontally on the content and sits on its top edge, then is shifted
        // 16 right to match the content's own shift.
        progressBar = new LabeledSlider(world, "progressbar-new");
        progressBar.setX(getContent().getDrawX() + getContent().getWidth() / 2.0f - progressBar.getWidth() / 2.0f);
        progressBar.setY(getContent().getDrawY() + getContent().getHeight());
        progressBar.moveBy(16, 0);

        addActor(progressBar);
    }

    public void hideProgressBar() {
        removeProgressBar();
    }

    public void removeProgressBar() {
        if (progressBar != null) {
            progressBar.remove();
            progressBar = null;
        }
        hasProgressBar = false;
    }

    /**
     * True when no state change is running (no time left), at any state: the menus offer a
     * temple at state 1 its prayer, and act() swaps a finished change's bar for the exp icon.
     */
    public boolean isBaseLevel() {
        return data.stateChangeTime == 0;
    }

    /**
     * True when no change is running and its result has been claimed; the unclaimed case is what
     * the constructor's slot bump and exp icon handle.
     */
    public boolean isFinishedBase() {
        return isBaseLevel() && data.stateChangeClaimed;
    }

    /**
     * Last region set index, fixed in the constructor.
     */
    private int maxIndex;

    /**
     * Seconds since the last re-sort of the children.
     */
    private float actTimer = 0;

    @Override
    public void act(float delta) {
        // Children are re-sorted only once more than half a second has built up, not on every
        // frame.
        actTimer += delta;
        if (actTimer > 0.5f) {
            sortByY();
            actTimer = 0;
        }

        if (needsRefresh) {
            ArrayList  configs = ShopManager.getInstance().getItemSlots(data.itemId);
            if (configs != null && configs.size() > 0) {
                // The footprint and walk points come from the next level's config, one past
                // data.state.
                int level = data.state + 1;
                if (level < configs.size()) {
                    CageConfig config = (CageConfig) configs.get(level);
                    // A config with zero upgrade width or height keeps the current footprint;
                    // otherwise the node is registered and placed again with the new size.
                    if (config.upgradeWidth != 0 && config.upgradeHeight != 0) {
                        data.widthInTiles = config.upgradeWidth;
                        data.heightInTiles = config.upgradeHeight;
                        GameStage.instance.worldView.registerNode(this);
                        GameStage.instance.worldView.placeNode(this);
                    }
                    // Level 1 configs leave the walk points as bind took them from data.
                    if (level > 1) {
                        this.anchorPosition = config.point1;
                        this.positionC = config.walkPoint1;
                        this.positionD = config.walkPoint2;
                        this.positionE = config.walkPoint3;
                        this.positionF = config.walkPoint4;
                    }
                }
                needsRefresh = false;
            }

        }
        // Animation modes 2 and up show region set 0. Otherwise state 0 shows the slot, except
        // that slot == maxIndex with more than one set shows the set before it (maxIndex 3 and
        // slot 3 show set 2); later states show the last set.
        if (content.getAnimMode() >= 2) {
            content.setRegionSetIndex(0);
        } else {
            if (data.state == 0) {
                if (data.slot == maxIndex && maxIndex > 0) {
                    int index = data.slot - 1;
                    content.setRegionSetIndex(index);
                } else
                    content.setRegionSetIndex(data.slot);
            } else {
                content.setRegionSetIndex(maxIndex);
            }
        }

        super.act(delta);
    }

    /**
     * Reorders the children with YComparator; an IllegalArgumentException from the sort is
     * reported through ServerApi with its stack trace instead of escaping act().
     */
    private void sortByY() {
        try {
            this.getChildren().sort(new YComparator(this));
        } catch (IllegalArgumentException e) {
            ServerApi.reportError(
                    "Exception in GameStage checkY: " + TextUtils.stackTraceOf(e),
                    MonsterGame.getInstance().context.getApplicationContext());
        }
    }

    /**
     * Footprint tiles, built once by spawnTiles and emptied only by clearTiles.
     */
    private List tiles = new ArrayList();

    public void showSelected() {
        spawnTiles(2);
    }

    public void showBlocked() {
        spawnTiles(3);
    }

    /**
     * Builds the footprint only when none exists, then tints every tile with the action code, so
     * later calls just retint.
     */
    private void spawnTiles(int action) {
        if (tiles.size() == 0) {

            float startX = 0;
            // Default origin when there is no anchor. Width 2 and height 2 give startY 9 and tiles
            // at (0,0), (16,9), (16,-9) and (32,0): each column steps half a tile right and down,
            // each row half a tile right and up.
            float startY = 18f * (data.widthInTiles - 1) / 2f;

            if (anchorPosition != null) {
                startX = anchorPosition.x;
                startY = anchorPosition.y;
            }

            float differenceX = 32f;
            float differenceY = 18f;

            TextureAtlas.AtlasRegion reg = GameStage.instance.uiAtlas.findRegion("tile1");
            float tmpX = startX, tmpY = startY;
            for (int column = 0; column < data.widthInTiles; column++) {
                tmpX = startX + (column * (differenceX / 2f));
                tmpY = startY - 9 - (column * (differenceY / 2f));

                for (int row = 0; row < data.heightInTiles; row++) {
                    TintedImage tile = new TintedImage(reg);
                    tile.setX(tmpX);
                    tile.setY(tmpY);
                    tiles.add(tile);
                    // Inserted before content so the tiles draw beneath the art; YComparator also
                    // keeps TintedImage in the same ground group as content.
                    addActorBefore(content, tile);
                    tmpX += differenceX / 2f;
                    tmpY += differenceY / 2f;
                }
            }
        }
        for (int index = 0; index < tiles.size(); index++) {
            TintedImage tile = (TintedImage) tiles.get(index);
            tile.applyTint(action);
        }
    }

    /**
     * Afterwards the next showSelected or showBlocked rebuilds the tiles, picking up any new
     * footprint size.
     */
    public void clearTiles() {
        for (int index = 0; index < tiles.size(); index++) {
            TintedImage tile = (TintedImage) tiles.get(index);
            tile.remove();
        }
        tiles.clear();
    }

    private Image upgradeIcon;
    private ActorTween upgradeTween;

    private void resetColor() {
        content.getColor().set(1, 1, 1, 1);
    }

    /**
     * Every action first returns content to white, so the green tint from action 3 lasts only
     * until the next call. Action 1 ends the upgrade marker and re-enables world interaction.
     * Action 2 restores the tinted actors and starts the intro tween. Action 3 shows the marker,
     * starts its yoyo tween and disables world interaction. Other values only reset the colour.
     */
    public void handleAction(int action) {
        resetColor();
        switch (action) {
            case 1:
                if (upgradeTween != null)
                    upgradeTween.kill();
                TextUtils.dispose(upgradeIcon);
                if (upgradeIcon != null)
                    upgradeIcon.remove();
                GameStage.instance.worldView.setInteractive(true);
                break;
            case 2:
                GameStage.instance.restoreTintedActors();
                playIntroAnimation(0.7f, 0.5f);
                break;
            case 3:
                content.getColor().set(0.5f, 1, 0.5f, 1);

                if (upgradeIcon == null)
                    upgradeIcon = new Image(GameStage.instance.uiSkin, "uiUpgrade");

                // The marker sits above the frame's top centre, is flipped vertically, and ignores
                // touches so taps still reach the item.
                float x = content.getDrawX() + content.getFrameWidth() / 2f - upgradeIcon.getWidth() / 3f;
                float y = content.getDrawY() + content.getFrameHeight() + upgradeIcon.getHeight();
                upgradeIcon.setX(x);
                upgradeIcon.setY(y);
                upgradeIcon.setScaleY(-1f);
                upgradeIcon.setTouchable(Touchable.disabled);
                addActor(upgradeIcon);

                // The previous tween is killed first so repeated calls do not stack tweens on the
                // same icon.
                if (upgradeTween != null)
                    upgradeTween.kill();
                upgradeTween = (ActorTween) ((ActorTween) ActorTween.create(upgradeIcon, 7, 0.5f).targetRel(y + 30f)
                        .repeatYoyo(-1, 0f)).start(MonsterGame.getInstance().tweenManager);
                GameStage.instance.worldView.setInteractive(false);
                break;
            default:
                break;
        }
    }

    /**
     * Starts a yoyo tween on content toward wobbleScale on three values over the given duration,
     * and registers content with GameStage.addTintedActor.
     */
    protected void playIntroAnimation(float wobbleScale, float duration) {

        ((ActorTween) ActorTween.create(content, 5, duration).target(wobbleScale, wobbleScale, wobbleScale)
                .repeatYoyo(-1, 0f)).start(MonsterGame.getInstance().tweenManager);
        GameStage.instance.addTintedActor(content);
    }

    public void onLoaded() {

    }

    /**
     * Reads the configs for the current and next state and hands both to ShowPurchaseTask through
     * MonsterGame.post; both indexes must exist in the list.
     */
    public void showPurchaseDialog() {
        int nextState = data.state + 1;

        ArrayList configs = ShopManager.getInstance().getItemSlots(data.itemId);
        CageConfig nextLevel = (CageConfig) configs.get(nextState);
        CageConfig currentLevel = (CageConfig) configs.get(data.state);
        MonsterGame.getInstance().post(new ShowPurchaseTask(this, currentLevel, nextLevel));
    }

    /**
     * Acts only when the hint manager is already focused on this node; it re-targets with
     * animation off, then turns animation back on.
     */
    public void refreshSelection() {
        if (equals(world.hintManager.getFocusTarget())) {
            world.hintManager.setAnimated(false);
            world.hintManager.setTarget(this);
            world.hintManager.setAnimated(true);
        }
    }

    /**
     * Runs only below the last config: with three configs, states 0 and 1 start a transition,
     * priced from the current state's money and feather costs, and ConfirmCallback receives that
     * config.
     */
    public void transitionToNext() {
        ArrayList  configs = ShopManager.getInstance().getItemSlots(data.itemId);
        if (configs != null) {
            int level = data.state;
            if (level < configs.size() - 1) {
                CageConfig config = (CageConfig) configs.get(level);
                Transitions.start(config.stateChangeMoney, config.stateChangeFeather, false,
                        new ConfirmCallback(this, config));
            }
        }
    }

    /**
     * Starts a state change: the claim flag clears and the timer is set to the full period, so
     * applyState at state 0 gives slot 0 ((period - period) / scale).
     */
    public void applyLevel(CageConfig config) {
        data.stateChangeClaimed = false;
        data.stateChangeTime = config.stateChangePeriod;

        applyState();

        ResourceRewardManager.getInstance().applyLevelChange(4, config, false);
    }

    public int getScore() {
        return (int) data.collectedAmount;
    }

    /**
     * True when any collectable object is selected or waiting for help, with every entry cast to
     * HelpIconActor; TouchHandler ignores touch-downs while this holds.
     */
    public boolean hasActiveOverlay() {
        boolean hit = false;
        ArrayList list = GameStage.instance.getCollectableObjects();
        for (int index = 0; index < list.size(); index++) {
            if (((HelpIconActor) list.get(index)).isSelected() || ((HelpIconActor) list.get(index)).isPendingHelp()) {
                hit = true;
                break;
            }
        }
        return hit;
    }

    /**
     * For an active item outside TimedScreen, Image and BreedBubble hits pass through, hits on the
     * group or content count only when worldView.containsAt accepts the point converted to parent
     * coordinates, and hits on any other child return null. Inactive items and TimedScreen use the
     * plain scene2d hit.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Actor result = null;
        Actor hit = super.hit(x, y, touchable);
        if (data.on && hit != null && !(this instanceof TimedScreen) && !(hit instanceof Image)
                && !(hit instanceof BreedBubble)) {
            if (isOwnActor(hit)) {

                Vector2 coord = new Vector2(x, y);
                localToParentCoordinates(coord);

                if (GameStage.instance.worldView.containsAt(this, coord.x, coord.y)) {
                    result = hit;
                }
            }
        } else
            result = hit;
        return result;
    }

    protected boolean isOwnActor(Actor actor) {
        return actor.equals(this) || actor.equals(content);
    }

    /**
     * Applies this group's scale, negated rotation and position to a point. With no rotation and
     * scale 1 it only adds the position: (10,5) at (100,50) becomes (110,55). With scale 2 and
     * origin 16 on x, x 10 becomes (10-16)*2+16+100 = 104.
     */
    @Override
    public Vector2 localToParentCoordinates(Vector2 localCoords) {
        final float rotation = -this.getRotation();
        final float scaleX = this.getScaleX();
        final float scaleY = this.getScaleY();
        final float x = this.getX();
        final float y = this.getY();
        if (rotation == 0) {
            if (scaleX == 1 && scaleY == 1) {
                localCoords.x += x;
                localCoords.y += y;
            } else {
                final float originX = this.getOriginX();
                final float originY = this.getOriginY();
                localCoords.x = (localCoords.x - originX) * scaleX + originX + x;
                localCoords.y = (localCoords.y - originY) * scaleY + originY + y;
            }
        } else {
            final float cos = (float) Math.cos(rotation * MathUtils.degreesToRadians);
            final float sin = (float) Math.sin(rotation * MathUtils.degreesToRadians);
            final float originX = this.getOriginX();
            final float originY = this.getOriginY();
            final float tox = localCoords.x - originX;
            final float toy = localCoords.y - originY;
            localCoords.x = (tox * cos + toy * sin) * scaleX + originX + x;
            localCoords.y = (-tox * sin + toy * cos) * scaleY + originY + y;
        }
        return localCoords;
    }

    /**
     * Handles both dragging and tapping on the content; lastX/lastY of -1 mean there is no drag
     * sample yet, and lastSlot keeps the last cell found during a drag.
     */
    protected class TouchHandler extends InputListener {
        protected SceneNode lastSlot;
        protected float lastX = -1;
        protected float lastY = -1;

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            boolean result = false;
            // Only the first pointer counts, and nothing starts while an overlay is active. The
            // handler then returns true so it receives touchUp and touchDragged, and lets the
            // event bubble only when dragging is off.
            if (pointer == 0 && !hasActiveOverlay()) {
                if (!dragEnabled) {
                    result = true;
                }
                event.setBubbles(result);
                result = true;
            }
            return result;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // Ignored for other pointers and while the right mouse button is down.
            if (pointer == 0 && !GameStage.instance.isRightMouseDown()) {
                if (dragEnabled) {

                    SceneNode newSlot = world.worldView.findCellOf(LevelNode.this);

                    if (newSlot == null) {
                        // A drop off the grid falls back to the last cell seen during the drag.
                        newSlot = lastSlot;
                    }

                    data.posX = newSlot.column;
                    data.posY = newSlot.row;
                    // The node is taken out of the world view before canPlace checks the new
                    // position, and the highlight shows the result.
                    world.worldView.removeNode(LevelNode.this);

                    if (world.worldView.canPlace(LevelNode.this)) {

                        world.worldView.highlightValid(LevelNode.this);
                    } else {
                        world.worldView.highlightInvalid(LevelNode.this);
                    }
                    // Resets the drag sample so the next drag starts without a jump.
                    lastX = -1;
                    lastY = -1;
                } else {
                    // Taps during a world drag do nothing; otherwise the text popup wins over the
                    // exp icon, which wins over selecting the item.
                    if (!world.worldView.isDragging()) {

                        if (hasTextPopup) {
                            onTextPopupTapped();
                            event.setBubbles(false);
                        } else if (hasExpIcon) {
                            completeLevel();
                            event.setBubbles(false);
                        } else {
                            world.hintManager.setTarget(LevelNode.this);
                            world.worldView.select(LevelNode.this);
                            handleAction(2);
                            if (data.type.equals(FarmItem.foodType)) {
                                SoundManager.getInstance().playSoundEffect("enter_farm", false);
                            }
                            world.worldView.setPanning(false);
                        }
                    }
                }
            }
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            if (dragEnabled) {
                event.setBubbles(false);
                Vector2 myXy = new Vector2(x, y);

                Actor current = LevelNode.this;

                while (current != null) {
                    // accumulate positions up to the root
                    myXy.x += current.getX();
                    myXy.y += current.getY();
                    current = current.getParent();
                }

                // The first sample only records the position; later ones move the group by the
                // difference, so going from (200,100) to (210,95) moves it by (10,-5).
                if (lastX != -1 && lastY != -1) {
                    float offsetX = myXy.x - lastX;
                    float offsetY = myXy.y - lastY;
                    // The cell is looked up before the move, so data.posX/posY and the highlight
                    // follow where the node was at the start of this sample.
                    SceneNode slot = world.worldView.findCellOf(LevelNode.this);
                    moveBy(offsetX, offsetY);

                    if (slot != null) {
                        data.posX = slot.column;
                        data.posY = slot.row;

                        if (world.worldView.canPlace(LevelNode.this)) {
                            world.worldView.highlightValid(LevelNode.this);
                        } else {
                            world.worldView.highlightInvalid(LevelNode.this);
                        }
                        lastSlot = slot;
                    } else {
                        // Off the grid the node still moves but always shows as invalid.
                        world.worldView.highlightInvalid(LevelNode.this);
                    }
                }
                lastX = myXy.x;
                lastY = myXy.y;
            }
        }
    }

}
