/*
 * Moves an actor cell by cell over the world grid along a path from world.zoomHelper, picking the
 * sprite's loop mode and per-frame offset from the path's direction codes. planPath stores the
 * target and fetches a path. act turns elapsed time into a path index and replans when the next
 * cell holds an actor. At the path's end it acts by mode: mode 1 walks between random completed
 * buildings and is removed when its path runs out, mode 2 heads to a point beside a given building
 * and faces it, and mode 3 halts. targetTile, currentTile and the step selected in Direction are
 * state shared across these methods.
 */
package garteto.creatures;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;

import garteto.breeding.LevelNode;
import garteto.breeding.PrayerPanel;
import garteto.data.Cage;
import garteto.data.FarmItem;
import garteto.data.Parrot;
import garteto.data.SceneNode;
import garteto.grid.SkeletonActor2;
import garteto.grid.WorkerActor;
import garteto.movement.Direction;
import garteto.pathfinding.Movable;
import garteto.movement.PathData;
import garteto.stage.GameStage;
import garteto.game.GameState;
import garteto.util.GameSettings;
import garteto.util.TextUtils;

public class CreatureActor extends Group implements Movable
{
    /**
     * Per-second movement sizes set in initSpeeds; act scales them by delta depending on the
     * direction code.
     */
    protected float tileWidth;
    protected float tileHeight;
    protected float stepX;
    protected float stepY;
    private float radius;
    private float scaledRadius;
    private float angle;
    private int targetX;
    private int targetY;
    private float moveDx;
    private float moveDy;
    /**
     * Cells of the current route: pathIndex is the cell reached, derived from elapsedTime, and
     * lastPathIndex is last frame's value.
     */
    private PathData path;
    private int pathIndex;
    private int lastPathIndex;
    /**
     * Path cells advanced per second; it also scales the step sizes in initSpeeds.
     */
    protected float speedScale = 2.0f;
    private float elapsedTime;
    /**
     * Time since the path index last changed; direction updates and sprite snaps wait until it
     * reaches 1 / (speedScale * 2), which is 0.25 seconds at the default 2.
     */
    private float stepTimer;
    protected Parrot route = null;
    protected GameStage world;
    protected String resourcePath;
    protected SkeletonActor2 sprite;
    private SceneNode currentTile;
    /**
     * Direction code for the current step; dirX and dirY hold the unit step that Direction gave
     * for it.
     */
    protected int direction = 8;
    private int dirX = 0;
    private int dirY = 0;
    private LevelNode startTile = null;
    /**
     * Building the creature heads to; in mode 2 its grid point is moved beside it by
     * turnHorizontal or turnVertical.
     */
    private LevelNode targetTile = null;
    /**
     * Is 0 before any path is set, 1 when walking between buildings, 2 when chasing a building and
     * 3 when path following is held; act branches on it.
     */
    private int mode = 0;
    /**
     * Side chosen by the last turn call, 1 to 4; faceDirection maps it to a direction code.
     */
    private int nextTurn = 0;
    
    public CreatureActor(final GameStage world, final Parrot route) {
        this.path = null;
        this.pathIndex = 0;
        this.lastPathIndex = 0;
        this.elapsedTime = 0.0f;
        this.stepTimer = 0.0f;
        this.world = world;
        this.route = route;
        this.setOrigin(0.0f, 0.0f);
        this.initSpeeds();
        if (this.route.fromEmbed) {
            // Embedded resources come from a locale-prefixed folder, others from a cache folder
            // under the region.
            this.resourcePath = String.valueOf(GameSettings.locale) + this.route.highFolder + "/" + this.route.colors + "/";
        }
        else {
            this.resourcePath = "/Android/data/com.calnoria.monstergame/.cache/" + GameSettings.region + "/" + this.route.colors + "/";
        }
        String s = "";
        if (GameSettings.modeIndex == 1) {
            if (GameState.getInstance().getProfile().themeCode.equals(Cage.alternateTheme)) {
                s = "h";
            }
        }
        else if (GameState.getInstance().getProfile().themeCode.equals(Cage.alternateTheme)) {
            s = "h";
        }
        // Only "bot" and "food_bot" as the first subcategory create a sprite here. Bots get a
        // random variant 1 to 4 and state 1, and food bots always get variant 4. Any other type
        // leaves sprite null for a subclass to set.
        if (0 < this.route.subcategories.size()) {
            if (this.route.subcategories.get(0).equals("bot")) {
                this.sprite = new WorkerActor(this.resourcePath, this.route.fromEmbed, String.valueOf(s) + MathUtils.random(1, 4));
                this.sprite.setState(1);
            }
            else if (this.route.subcategories.get(0).equals("food_bot")) {
                this.sprite = new WorkerActor(this.resourcePath, this.route.fromEmbed, String.valueOf(s) + "4");
            }
        }
        if (this.sprite != null) {
            this.addActor(this.sprite);
        }
    }
    
    public Parrot getRoute() {
        return this.route;
    }
    
    public Parrot getData() {
        return this.route;
    }
    
    public Parrot getParrot() {
        return this.route;
    }
    
    public Parrot getItem() {
        return this.route;
    }
    
    public Parrot getCreatureData() {
        return this.route;
    }
    
    public SkeletonActor2 getSprite() {
        return this.sprite;
    }
    
    public void onIdle() {
    }
    
    public void updateBase(final float delta) {
        super.act(delta);
    }
    
    public void setMode(final int mode) {
        this.mode = mode;
    }
    
    public int getMode() {
        return this.mode;
    }
    
    @Override
    public void act(final float delta) {
        if (this.path != null && this.pathIndex < this.path.size() && this.mode != 3) {
            this.elapsedTime += delta;
            this.stepTimer += delta;
            // The index is derived from time, not incremented: with speedScale 2 and 1.3 seconds
            // elapsed, it is floor(2.6) = 2.
            this.pathIndex = (int)Math.floor(this.elapsedTime * this.speedScale);
            if (this.pathIndex < this.path.size()) {
                this.currentTile = this.world.worldView.tiles[this.path.getColumn(this.pathIndex)][this.path.getRow(this.pathIndex)];
                if (this.pathIndex != this.path.size() - 1) {
                    // The next cell is taken, so a new path is planned from here.
                    if (this.world.worldView.tiles[this.path.getColumn(this.pathIndex + 1)][this.path.getRow(this.pathIndex + 1)].actor != null) {
                        this.planPath(this.currentTile.column, this.currentTile.row, this.targetX, this.targetY);
                    }
                    else if (this.stepTimer >= 1.0f / (this.speedScale * 2.0f)) {
                        this.direction = this.path.getDirection(this.pathIndex);
                        this.dirX = Direction.getDx();
                        this.dirY = Direction.getDy();
                    }
                }
                else if (this.stepTimer >= 1.0f / (this.speedScale * 2.0f)) {
                    if (this.mode == 1) {
                        // The building must be completed and not being dragged; setOffset is given
                        // the current cell, and getOffsetX and getOffsetY name the cell checked
                        // for an actor.
                        if (!this.targetTile.isDragEnabled() && this.targetTile.completed) {
                            this.targetTile.setOffset(this.currentTile.column, this.currentTile.row);
                            if (this.world.worldView.tiles[this.targetTile.getOffsetX()][this.targetTile.getOffsetY()].actor == null) {
                                // With that cell free, a building that has left sceneObjects ends
                                // the walk; otherwise a new path runs from that cell to the
                                // building's grid point.
                                if (!this.world.sceneObjects.contains(this.targetTile)) {
                                    this.removeFromWorld();
                                }
                                else {
                                    this.planPath(this.targetTile.getOffsetX(), this.targetTile.getOffsetY(), this.targetTile.getGridX(), this.targetTile.getGridY());
                                }
                            }
                            this.direction = Direction.fromDelta(this.targetTile.getOffsetX() - this.currentTile.column, this.targetTile.getOffsetY() - this.currentTile.row);
                            this.dirX = Direction.getDx();
                            this.dirY = Direction.getDy();
                        }
                        else {
                            this.removeFromWorld();
                        }
                    }
                    else if (this.mode == 2) {
                        this.faceDirection();
                        this.dirX = Direction.getDx();
                        this.dirY = Direction.getDy();
                    }
                }
                // Per-frame offset: codes 3 and 4 use tileWidth on both axes, 1 and 2 use
                // tileHeight, and others use stepX and stepY. At speedScale 2 and delta 1/60, a
                // code-3 step is 64/60, about 1.07 per axis before dirX and dirY apply.
                this.moveDx = 1.0f;
                this.moveDy = 1.0f;
                if (this.direction == 3 || this.direction == 4) {
                    this.moveDx = this.tileWidth * delta;
                    this.moveDy = this.tileWidth * delta;
                }
                else if (this.direction == 2 || this.direction == 1) {
                    this.moveDx = this.tileHeight * delta;
                    this.moveDy = this.tileHeight * delta;
                }
                else {
                    this.moveDx = this.stepX * delta;
                    this.moveDy = this.stepY * delta;
                }
                // On a new direction code, the actor snaps to the current tile plus (16, 9) and
                // the sprite switches loop mode, instead of moving this frame.
                if (this.direction != this.sprite.getLoopMode() && this.direction != 0 && this.stepTimer >= 1.0f / (this.speedScale * 2.0f)) {
                    this.setX(this.currentTile.x + 16.0f);
                    this.setY(this.currentTile.y + 9.0f);
                    this.sprite.setLoopMode(this.direction);
                }
                else {
                    this.moveBy(this.dirX * this.moveDx, this.dirY * this.moveDy);
                }
            }
            // The step timer restarts each time the path index changes.
            if (this.lastPathIndex != this.pathIndex) {
                this.stepTimer = 0.0f;
            }
            this.lastPathIndex = this.pathIndex;
        }
        else if (this.mode == 1) {
            this.removeFromWorld();
        }
        else if (this.mode == 2 && this.sprite.getState() != 5) {
            this.sprite.setState(5);
        }
        // A chased PrayerPanel is removed from the object manager once it is dragged or no longer
        // in sceneObjects.
        if (this.mode == 2 && this.targetTile instanceof PrayerPanel && (this.targetTile.isDragEnabled() || !this.world.sceneObjects.contains(this.targetTile))) {
            this.world.objectManager.removeObject(this.targetTile);
        }
        // Mode 3 keeps the sprite facing the stored direction in state 5 on every frame.
        if (this.mode == 3) {
            this.sprite.setLoopMode(this.direction);
            if (this.sprite.getState() != 5) {
                this.sprite.setState(5);
            }
        }
        super.act(delta);
    }
    
    public void planPath(final int startX, final int startY, final int targetX, final int targetY) {
        // Resetting elapsedTime makes act count the new path from its start; the pathIndex of 1 is
        // replaced on the next act by the time-derived value.
        this.targetX = targetX;
        this.targetY = targetY;
        this.elapsedTime = 0.0f;
        this.pathIndex = 1;
        this.path = this.world.zoomHelper.findPath(this, startX, startY, targetX, targetY);
    }
    
    public void spawnAt(final LevelNode startTile) {
        this.startTile = startTile;
        // The actor starts at the start node's grid point and a random other building becomes its
        // target; startFollowingTarget must follow to plan the path.
        this.setX((float)this.startTile.getGridX());
        this.setY((float)this.startTile.getGridY());
        this.targetTile = (LevelNode)this.world.sceneObjects.get(this.pickRandomTarget());
    }
    
    public int pickRandomTarget() {
        int index;
        // Draws again until another completed, non-decorative base building is picked.
        do {
            index = TextUtils.randomInt(0, this.world.sceneObjects.size());
        } while (((LevelNode)this.world.sceneObjects.get(index)).equals(this.startTile) || !((LevelNode)this.world.sceneObjects.get(index)).isBaseLevel() || !((LevelNode)this.world.sceneObjects.get(index)).completed || ((LevelNode)this.world.sceneObjects.get(index)).data.type.equals(FarmItem.decorativeType));
        return index;
    }
    
    public void startFollowingTarget() {
        if (this.startTile != null && this.targetTile != null) {
            final int startGridX = this.startTile.getGridX();
            final int startGridY = this.startTile.getGridY();
            final int targetGridX = this.targetTile.getGridX();
            final int targetGridY = this.targetTile.getGridY();
            // Both grid points must lie from 0 to 99 on each axis; otherwise the mode and path
            // stay unchanged.
            if (startGridX >= 0 && startGridX < 100 && startGridY >= 0 && startGridY < 100 && targetGridX >= 0 && targetGridX < 100 && targetGridY >= 0 && targetGridY < 100) {
                this.mode = 1;
                this.planPath(startGridX, startGridY, targetGridX, targetGridY);
            }
        }
    }
    
    public void chaseTarget(final LevelNode targetTile) {
        this.mode = 2;
        this.targetTile = targetTile;
        // Even draws pick a point beside an X edge and odd ones beside a Y edge; currentTile must
        // already be set by act, since the path starts there.
        if (TextUtils.randomInt(0, 9) % 2 == 0) {
            this.turnVertical();
        }
        else {
            this.turnHorizontal();
        }
        this.planPath(this.currentTile.column, this.currentTile.row, this.targetTile.getGridX(), this.targetTile.getGridY());
    }
    
    public void retarget() {
        // Needs currentTile set by act; the walk resumes from there toward a newly drawn building
        // in mode 1.
        this.mode = 1;
        this.sprite.setState(1);
        this.targetTile = (LevelNode)this.world.sceneObjects.get(this.pickRandomTarget());
        this.planPath(this.currentTile.column, this.currentTile.row, this.targetTile.getGridX(), this.targetTile.getGridY());
    }
    
    // Moves the target's grid point next to its lower or upper Y edge and remembers the side.
    public void turnHorizontal() {
        // Edge rows 0 and 100 force the side that stays in the grid; otherwise the offset's parity
        // picks it. For example, posY 10, height 3 and offset 2 give gridY 8 and nextTurn 1.
        final int offset = TextUtils.randomInt(1, this.targetTile.data.widthInTiles - 1);
        if (this.targetTile.data.posY == 0) {
            this.targetTile.setGridX(offset + this.targetTile.data.posX);
            this.targetTile.setGridY(this.targetTile.data.posY + this.targetTile.data.heightInTiles + 1);
            this.nextTurn = 2;
        }
        else if (this.targetTile.data.posY + this.targetTile.data.heightInTiles == 100) {
            this.targetTile.setGridX(offset + this.targetTile.data.posX);
            this.targetTile.setGridY(this.targetTile.data.posY - 2);
            this.nextTurn = 1;
        }
        else if (offset % 2 == 0) {
            this.targetTile.setGridX(offset + this.targetTile.data.posX);
            this.targetTile.setGridY(this.targetTile.data.posY - 2);
            this.nextTurn = 1;
        }
        else {
            this.targetTile.setGridX(offset + this.targetTile.data.posX);
            this.targetTile.setGridY(this.targetTile.data.posY + this.targetTile.data.heightInTiles + 1);
            this.nextTurn = 2;
        }
    }
    
    // Moves the target's grid point next to its lower or upper X edge and remembers the side.
    public void turnVertical() {
        // For example, posX 20, width 4 and an odd offset of 1 give gridX 18 and nextTurn 4, while
        // a node at posX 0 always goes to posX + width + 1.
        final int offset = TextUtils.randomInt(1, this.targetTile.data.heightInTiles - 1);
        if (this.targetTile.data.posX == 0) {
            this.targetTile.setGridY(offset + this.targetTile.data.posY);
            this.targetTile.setGridX(this.targetTile.data.posX + this.targetTile.data.widthInTiles + 1);
            this.nextTurn = 3;
        }
        else if (this.targetTile.data.posX + this.targetTile.data.widthInTiles == 100) {
            this.targetTile.setGridY(offset + this.targetTile.data.posY);
            this.targetTile.setGridX(this.targetTile.data.posX - 2);
            this.nextTurn = 4;
        }
        else if (offset % 2 == 0) {
            this.targetTile.setGridY(offset + this.targetTile.data.posY);
            this.targetTile.setGridX(this.targetTile.data.posX + this.targetTile.data.widthInTiles + 1);
            this.nextTurn = 3;
        }
        else {
            this.targetTile.setGridY(offset + this.targetTile.data.posY);
            this.targetTile.setGridX(this.targetTile.data.posX - 2);
            this.nextTurn = 4;
        }
    }
    
    /**
     * Sides 4, 3, 1 and 2 give direction codes 8, 5, 6 and 7 with the matching Direction step; a
     * nextTurn of 0 leaves the direction unchanged.
     */
    public void faceDirection() {
        if (this.nextTurn == 4) {
            this.direction = 8;
            Direction.selectSouthEast();
        }
        else if (this.nextTurn == 3) {
            this.direction = 5;
            Direction.selectNorthWest();
        }
        else if (this.nextTurn == 1) {
            this.direction = 6;
            Direction.selectNorthEast();
        }
        else if (this.nextTurn == 2) {
            this.direction = 7;
            Direction.selectSouthWest();
        }
    }
    
    /**
     * Chooses the code from where currentTile lies against the node's rectangle. Checks run in
     * order, so a cell matching two tests takes the first, and anything left over gets code 7.
     */
    public void updateDirection(final LevelNode levelNode) {
        if (this.currentTile.column - levelNode.data.posX >= 0 && this.currentTile.column - levelNode.data.posX <= levelNode.data.widthInTiles && this.currentTile.row - levelNode.data.posY <= 0) {
            this.direction = 6;
            Direction.selectNorthEast();
        }
        else if (this.currentTile.column - levelNode.data.posX >= 0 && this.currentTile.column - levelNode.data.posX <= levelNode.data.widthInTiles && this.currentTile.row - levelNode.data.posY >= levelNode.data.heightInTiles) {
            this.direction = 7;
            Direction.selectSouthWest();
        }
        else if (this.currentTile.column - levelNode.data.posX >= levelNode.data.widthInTiles && this.currentTile.row - levelNode.data.posY >= 0 && this.currentTile.row - levelNode.data.posY <= levelNode.data.heightInTiles) {
            this.direction = 5;
            Direction.selectNorthWest();
        }
        else if (this.currentTile.column - levelNode.data.posX <= 0 && this.currentTile.row - levelNode.data.posY >= 0 && this.currentTile.row - levelNode.data.posY <= levelNode.data.heightInTiles) {
            this.direction = 8;
            Direction.selectSouthEast();
        }
        else if (this.currentTile.row - levelNode.data.posY <= 0) {
            this.direction = 6;
            Direction.selectNorthEast();
        }
        else if (this.currentTile.row - levelNode.data.posY >= levelNode.data.heightInTiles) {
            this.direction = 7;
            Direction.selectSouthWest();
        }
        else {
            this.direction = 7;
            Direction.selectSouthWest();
        }
    }
    
    private void initSpeeds() {
        // At speedScale 2, tileWidth is 64 and tileHeight 36, radius is sqrt(256 + 81), about
        // 18.36, and scaledRadius about 36.72. Since the angle is that of (32, 18), stepX is 32
        // and stepY is 18, that is, speedScale * 16 and speedScale * 9.
        this.tileWidth = this.speedScale * 32.0f;
        this.tileHeight = this.speedScale * 18.0f;
        this.radius = (float)Math.sqrt(Math.pow(16.0, 2.0) + Math.pow(9.0, 2.0));
        this.scaledRadius = this.radius * this.speedScale;
        this.angle = MathUtils.atan2(18.0f, 32.0f);
        this.stepX = this.scaledRadius * MathUtils.cos(this.angle);
        this.stepY = this.scaledRadius * MathUtils.sin(this.angle);
    }
    
    public void removeFromWorld() {
        // Drops the creature from the object manager's creature list before detaching it from the
        // stage.
        this.world.objectManager.getCreatures().remove(this);
        super.remove();
    }
    
    public SceneNode getCurrentTile() {
        return this.currentTile;
    }
}
