/*
 * Lays out an isometric grid of diamond tiles, tracks which building covers each cell, and lets
 * the player pan it with drag, fling and rubber-band edges. A listener on the stage root turns
 * drags into per-event deltas, which dragBy and panX/panY apply while act() decays the fling each
 * frame and keeps the pan bounds current. The bounds come from the scaled content size and padding
 * that layoutHint derives, so the constructor has to size the content layer and lay out the hint
 * before it first computes them. Buildings are placed, occupied, freed and searched for by
 * footprint (posX/posY plus width and height in tiles), and placeNearby uses a precomputed table
 * of offsets sorted by distance to find the nearest free spot.
 */
package garteto.grid;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.tween.Tween;
import garteto.stage.GameStage;
import garteto.util.GameSettings;
import garteto.easing.Easing;
import garteto.breeding.LevelNode;
import garteto.data.Cage;
import garteto.data.SceneNode;
import garteto.creatures.CreatureActor;
import garteto.menu.ActionMenu;
import garteto.pathfinding.GridModel;
import garteto.pathfinding.Movable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TileGrid extends Group implements GridModel {

	// Input
	
	class PanListener extends InputListener {
		/**
		 * Previous drag position in listener coordinates; -1 means there is no previous point yet,
		 * so the next drag only records a position.
		 */
		private float lastX = -1;
		private float lastY = -1;
		
		/**
		 * Returning true makes scene2d send this listener the drag and up events of the same
		 * touch, and a new touch stops any fling still running.
		 */
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			if(inputEnabled) {
				flingingX = false;
				flingingY = false;
			}
			
			return true;
		}
		
		/**
		 * When both drop flags are set, releasing a touch opens the main menu in mode index 1 and
		 * the home menu otherwise, then re-arms the flag. It ends the pan, lets act() fling with
		 * the last velocity, and starts any pending edge tween.
		 */
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			if(inputEnabled) {
				if(dropSoundReady && dropSoundEnabled) {
					if(GameSettings.modeIndex==1) {
						context.hintManager.showMainMenu();
					}
					else {
						context.hintManager.showHomeMenu();
					}
				}
				dropSoundReady = true;
				
				lastX = -1;
				lastY = -1;
				panning = false;
				flingingX = true;
				flingingY = true;
				
				stopAllTweens();
			}
		}
		
		/**
		 * Velocity is the raw delta between two drag events, so the fling in act() carries on at
		 * the speed of the last drag step.
		 */
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if(inputEnabled) {
				Vector2 pt = new Vector2(x,y);
				if(lastX!=-1 && lastY!=-1) {
					velocityX = pt.x - lastX;
					velocityY = pt.y - lastY;
					dragBy(velocityX,velocityY);
					flingingX = false;
					flingingY = false;
				}
				lastX = pt.x;
				lastY = pt.y;
			}
		}
	}

	// View
	
	private float maxPanX;
	private float minPanX;
	private float maxPanY;
	private float minPanY;
	
	/**
	 * Scale applied to the hint actor and to the padding derived from its atlas region.
	 */
	public float hintScale;
	public float hintOffsetX;
	public float hintOffsetY;
	public SkeletonActor hint;
	
	/**
	 * Edge tweens built by panX/panY when the view is pushed past a bound; stopAllTweens starts
	 * them on touch-up.
	 */
	private Tween maxXTween;
	private Tween minXTween;
	private Tween minYTween;
	private Tween maxYTween;
	
	/**
	 * Extra cells around a building's footprint that isPointerNear still counts as near.
	 */
	private final int edgeMargin = 6;
	/**
	 * Unscaled padding set by layoutHint; getPadX/getPadY multiply it by the current scale.
	 */
	private float gridPadX = 0;
	private float gridPadY = 0;
	/**
	 * How far, in scaled units, the view may sit past a pan bound; set to a third of the pad in
	 * layoutHint.
	 */
	private float panSlackX = 0;
	private float panSlackY = 0;
	
	private final float minFlingSpeed = 2f;
	private final float maxFlingSpeed = 4f;
	/**
	 * Both components of one drag delta must exceed this before a drag starts panning.
	 */
	private final float flingThreshold = 2f;
	private float velocityX = 0;
	private float velocityY = 0;
	private boolean inputEnabled = true;
	private boolean panning = false;
	private boolean dropSoundEnabled = true;
	/**
	 * Must be true, along with dropSoundEnabled, for touch-up to open a menu; touch-up sets it
	 * back to true each time.
	 */
	private boolean dropSoundReady = true;
	/**
	 * True while act() should keep moving the view on that axis with the decaying velocity.
	 */
	private boolean flingingX = false;
	private boolean flingingY = false;
	
	private GameStage context;
	
	// Model
	
	private int columns;
	private int rows;
	/**
	 * Indexed [column][row]; every cell is filled in the constructor.
	 */
	public SceneNode[][] tiles;
	/**
	 * Image actors removed from the stage and dropped by updateHint.
	 */
	private List highlights = new ArrayList();
	
	// Algorithms
	
	private Integer[] distanceKeys;
	/**
	 * Maps a squared distance to the list of (column, row) offsets with that distance;
	 * distanceKeys holds its keys in ascending order.
	 */
	@SuppressWarnings("rawtypes")
	private Hashtable distanceBuckets;
	
	// Layers
	
	public Group hintLayer;
	/**
	 * Buildings and actors go here; its size is what the pan bounds are measured from.
	 */
	public Group contentLayer;
	public Group effectLayer;
	
	// Constructor
	
	public TileGrid(GameStage ctx, int cols, int rows) {
		super();
		
		// Fields are set before the tile array is made because the loops and later calls read
		// columns and rows.
		columns = cols;
		this.rows = rows;
		context = ctx;
		columns = cols;
		this.rows = rows;
		int[] dimensions = new int[] { columns, this.rows };
		// Two-dimensional array of size columns by rows, created through reflection.
		tiles = (SceneNode[][])Array.newInstance(SceneNode.class, dimensions);
		
		hintLayer = new Group();
		effectLayer = new Group();
		contentLayer = new Group();
		
		TextureAtlas atlas = ctx.uiAtlas;
		TintedImage cell;
		SceneNode node;
		TextureAtlas.AtlasRegion sprite;
		
		float currentX;
		float currentY;
		// Each column starts half a tile right and half a tile down from the last one, and each
		// row step moves half a tile right and half a tile up. For tile [2][3]: start (32, -27),
		// then three steps of (16, 9), which gives (80, 0).
		for(int m=0;m<columns;m++) {
			currentX = m*32f/2;
			currentY = -9-m*18f/2;
			for(int k=0;k<this.rows;k++) {
				sprite = atlas.findRegion("tile1");
				cell = new TintedImage(sprite);
				cell.applyTint(0);
				((TextureRegionDrawable)cell.getDrawable()).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				cell.setX(currentX);
				cell.setY(currentY);
				cell.setStateIndex(m);
				cell.setColorIndex(k);
				
				node = new SceneNode();
				node.cell = cell;
				node.column = m;
				node.row = k;
				node.x = currentX;
				node.y = currentY;
				
				tiles[m][k] = node;
				
				currentX += 32f/2;
				currentY += 18f/2;
			}
		}
		
		// (cols+rows)/2 is integer division: 5 columns and 4 rows give 4, so the layer is 128 by
		// 72.
		contentLayer.setSize((cols+rows)/2*32f, (cols+rows)/2*18f);
		
		// Runs after the content layer is sized because layoutHint reads its height to work out
		// the vertical pad.
		initHint();
		
		// Children draw in the order they are added, so the hint sits under the effects, and the
		// effects under the content.
		addActor(hintLayer);
		addActor(effectLayer);
		addActor(contentLayer);
		
		PanListener listener = new PanListener();
		// Added to the stage root rather than to this group, so a drag anywhere on the stage pans
		// the grid.
		ctx.getRoot().addListener(listener);
		
		// Needs the padding from initHint, which is why it runs after it.
		updatePanBounds();
		
		buildDistanceTable();
	}
	
	// Panning

	private void updatePanBounds() {
		// Bounds on the group's own position. The right and top edges allow only the slack, and
		// the left edge lets the grid move left until its scaled width, less the screen buffer and
		// both pads, is used up. Each bound is widened by the scaled slack.
		maxPanX = 0f + panSlackX*getScaleX();
		minPanX = -(getGridWidth()-GameSettings.screenBuffer[1]-getPadX()*2) - panSlackX*getScaleX();
		maxPanY = getGridHeight()/2 - getPadY() + panSlackY*getScaleY();
		minPanY = -(getGridHeight()/2 - GameSettings.screenBuffer[0] - getPadY()) - panSlackY*getScaleY();
	}
	
	/**
	 * The fling divides velocity by 1.1 each frame, whatever dt is, and stops under 0.1: a speed
	 * of 4 runs for about 39 frames. It only moves while the view is inside its range, and bounds
	 * are recomputed every frame because the scale may change.
	 */
	@Override
	public void act(float dt) {
		if(isInRangeX() && flingingX) {
			velocityX /= 1.1f;
			panX(velocityX);
			if(Math.abs(velocityX)<0.1f) {
				velocityX = 0;
				flingingX = false;
			}
		}
		if(isInRangeY() && flingingY) {
			velocityY /= 1.1f;
			panY(velocityY);
			if(Math.abs(velocityY)<0.1f) {
				velocityY = 0;
				flingingY = false;
			}
		}
		
		updatePanBounds();
		
		super.act(dt);
	}
	
	/**
	 * Maps the stage centre into grid coordinates and looks up the tile whose box contains it;
	 * when none does, it returns the middle tile.
	 */
	public SceneNode getCenterTile() {
		Vector2 currentPos = new Vector2();
		currentPos.x = context.getWidth()/2;
		currentPos.y = context.getHeight()/2;
		stageToLocalCoordinates(currentPos);
		
		SceneNode current = getTileAt(currentPos.x,currentPos.y);
		if(current==null) {
			return tiles[columns/2][rows/2];
		}
		else {
			return current;
		}
	}
	
	/**
	 * Centres the view on tile [columns/2+10][rows/2-10], which needs at least 20 rows and more
	 * than 20 columns or the index is out of range.
	 */
	public void centerView() {
		float xNew = context.getWidth()/2 - getScaleX()*tiles[columns/2+10][rows/2-10].x;
		float yNew = context.getHeight()/2 - getScaleY()*tiles[columns/2+10][rows/2-10].y;
		
		setX(xNew);
		setY(yNew);
	}
	
	/**
	 * Places the building's centre at the stage centre; the anchor, shifted up by half a tile per
	 * extra width cell, marks its origin. The position is clamped to the pan bounds and tweened to
	 * over 0.45 seconds.
	 */
	public void panToBuilding(LevelNode building) {
		// center point of building on screen
		float builtX = building.getX();
		float builtY = building.getY();
		if(building.anchorPosition!=null) {
			builtX += building.anchorPosition.x;
			builtY += building.anchorPosition.y - (building.data.widthInTiles-1)*18f/2;
		}
		float centerX = context.getWidth()/2 - getScaleX()*(builtX + building.getContent().getWidth()/2);
		float centerY = context.getHeight()/2 - getScaleY()*(builtY + building.getContent().getHeight()/2);
		Vector2 dest = clampToBounds(centerX,centerY);
	
		// Tween to it
		float newX = dest.x;
		float newY = dest.y;
		
		Tween.to(this, 1, 0.45f).targetXY(newX,newY).start(MonsterGame.get().tweenManager);
	}
	
	/**
	 * Panning latches: a delta of (3, 2.5) starts it but (3, 1) does not, and once it has started
	 * every delta is applied until touch-up clears the flag.
	 */
	public void dragBy(float x, float y) {
		if(Math.abs(x)>flingThreshold && Math.abs(y)>flingThreshold) {
			panning = true;
		}
		if(panning) {
			panX(x);
			panY(y);
		}
	}
	
	/**
	 * Past a bound, base = 1 - overshoot/pad and the step is x*base*base. With pad 60, bound 0, x
	 * at 30 and a step of 10, the target is 40, base is 1/3 and the view moves about 1.1. A tween
	 * back to the bound is stored and the fling on this axis ends.
	 */
	private void panX(float x) {
		float rubberCoefficient = 1f;
		float target = getX() + x*rubberCoefficient;
		
		Easing easing = Easing.DEFAULT;
		float base = 1f;
		
		stopXTweens();
		
		// Rubber band pan
		if(target>=maxPanX) {
			base = 1 - ((target-maxPanX) / getPadX());
			maxXTween = Tween.to(this, 6, 0.45f).ease(easing).target(maxPanX);
			disposeTween(minXTween);
			flingingX = false;
		}
		else if(target<minPanX) {
			base = 1 - Math.abs(((target-minPanX) / getPadX()));
			disposeTween(maxXTween);
			minXTween = Tween.to(this, 6, 0.45f).ease(easing).target(minPanX);
			flingingX = false;
		}
		
		float rubber = x*base;
		setX(getX() + rubber*base);
	}
	
	/**
	 * Vertical counterpart of panX, with the same damping and the same stored edge tween, measured
	 * against the Y bounds and pad.
	 */
	private void panY(float y) {
		float rubberCoefficient = 1f;
		float target = getY() + y*rubberCoefficient;
		
		Easing easing = Easing.DEFAULT;
		float base = 1f;
		
		stopYTweens();
		
		// Rubber band pan
		if(target>=maxPanY) {
			base = 1 - ((target-maxPanY) / getPadY());
			maxYTween = Tween.to(this, 7, 0.45f).ease(easing).target(maxPanY);
			disposeTween(minYTween);
			flingingY = false;
		}
		else if(target<minPanY) {
			base = 1 - Math.abs(((target-minPanY) / getPadY()));
			disposeTween(maxYTween);
			minYTween = Tween.to(this, 7, 0.45f).ease(easing).target(minPanY);
			flingingY = false;
		}
		
		float rubber = y*base;
		setY(getY() + rubber*base);
	}
	
	/**
	 * Clamps each axis on its own against freshly computed bounds; values already inside are
	 * returned unchanged.
	 */
	public Vector2 clampToBounds(float x, float y) {
		Vector2 dest = new Vector2(x,y);
		
		updatePanBounds();
		if(x>maxPanX) {
			dest.x = maxPanX;
		}
		else if(x<minPanX) {
			dest.x = minPanX;
		}
		
		if(y>maxPanY) {
			dest.y = maxPanY;
		}
		else if(y<minPanY) {
			dest.y = minPanY;
		}
		
		return dest;
	}
	
	/**
	 * Arguments are offsets from the current position, not absolute positions.
	 */
	public boolean isInBounds(float x, float y) {
		updatePanBounds();
		
		float nextX = getX() + x;
		float nextY = getY() + y;
		
		return nextX<=maxPanX && nextX>=minPanX && nextY<=maxPanY && nextY>=minPanY;
	}
	
	/**
	 * Upper bound inclusive, lower bound exclusive; the fling in act() runs only while this holds.
	 */
	private boolean isInRangeX() {
		if(getX()<=maxPanX && getX()>minPanX) {
			return true;
		}
		else {
			return false;
		}
	}
	
	private boolean isInRangeY() {
		if(getY()<=maxPanY && getY()>minPanY) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Kills and forgets both stored X edge tweens, so each axis has at most one pending.
	 */
	private void stopXTweens() {
		disposeTween(maxXTween);
		maxXTween = null;
		disposeTween(minXTween);
		minXTween = null;
	}
	
	private void stopYTweens() {
		disposeTween(minYTween);
		minYTween = null;
		disposeTween(maxYTween);
		maxYTween = null;
	}
	
	/**
	 * Starts each stored edge tween on the shared tween manager and ends the fling on that axis,
	 * so act() does not move against the tween.
	 */
	private void stopAllTweens() {
		if(maxXTween!=null) {
			maxXTween.start(MonsterGame.get().tweenManager);
			flingingX = false;
		}
		if(minXTween!=null) {
			minXTween.start(MonsterGame.get().tweenManager);
			flingingX = false;
		}
		if(minYTween!=null) {
			minYTween.start(MonsterGame.get().tweenManager);
			flingingY = false;
		}
		if(maxYTween!=null) {
			maxYTween.start(MonsterGame.get().tweenManager);
			flingingY = false;
		}
	}
	
	/**
	 * Null-safe kill.
	 */
	private void disposeTween(Tween t) {
		if(t!=null) {
			t.kill();
		}
	}
	
	/**
	 * Scaled content width plus the pad on both sides; -1 if the content layer does not exist.
	 */
	public float getGridWidth() {
		if(contentLayer!=null) {
			return contentLayer.getWidth()*getScaleX() + getPadX()*2;
		}
		else {
			return -1;
		}
	}
	
	public float getGridHeight() {
		if(contentLayer!=null) {
			return contentLayer.getHeight()*getScaleY() + getPadY()*2;
		}
		else {
			return -1;
		}
	}
	
	// Visual Aids
	
	private void initHint() {
		// layoutHint reads this scale, so it is set before the actor is built.
		hintScale = 2f;
		hint = new SkeletonActor(context.bgAtlas,hintScale);
		layoutHint();
		hintLayer.addActor(hint);
	}
	
	/**
	 * The region's offsets become the padding; debug mode multiplies them by four. With offsetX 40
	 * and scale 2, the hint sits at x -80 and gridPadX is 80, so at scale 1 panSlackX is about
	 * 26.7. The vertical pad also subtracts half the content height.
	 */
	private void layoutHint() {
		TextureAtlas.AtlasRegion region = context.bgAtlas.findRegion("gridHint");
		
		float paddingX = region.offsetX;
		float paddingY = region.offsetY;
		if(GameSettings.debugMode) {
			paddingX *= 4;
			paddingY *= 4;
		}
		hintOffsetX = -paddingX;
		hintOffsetY = -paddingY;
		
		hint.setX(hintOffsetX*hintScale);
		hint.setY(hintOffsetY*hintScale);
		
		gridPadX = paddingX*hintScale;
		gridPadY = paddingY*hintScale - contentLayer.getHeight()/2;
		
		panSlackX = getPadX()/3;
		panSlackY = getPadY()/3;
	}
	
	/**
	 * Reskins the hint with the given action, then takes every highlight image off the stage and
	 * empties the list.
	 */
	public void updateHint(TextureAtlas atlas, String action, String currency) {
		hint.reskin(atlas, action);
		
		for(int k=0;k<highlights.size();k++) {
			((Image)highlights.get(k)).remove();
		}
		highlights.clear();

		currency.equals(Cage.hintCurrency);
	}
	
	// Content
	
	public void placeActorAt(Actor actor, int x, int y) {
		// Column and row must be inside the grid. The actor is set half a tile right of and up
		// from the tile origin, then added to the content layer.
		actor.setX( tiles[x][y].x + 32f/2 );
		actor.setY( tiles[x][y].y + 18f/2 );
		contentLayer.addActor(actor);
	}

	/**
	 * Without an anchor the building is lowered by half a tile for each width cell past the first:
	 * width 3 gives y = tile.y + 9 - 18. An anchor replaces both offsets.
	 */
	public void snapToTile(LevelNode building) {
		int x = building.data.posX;
		int y = building.data.posY;
		float targetX = 0;
		float targetY = (building.data.widthInTiles-1)*18f/2;
		if(building.anchorPosition!=null) {
			targetX = building.anchorPosition.x;
			targetY = building.anchorPosition.y;
		}
		
		float destX = tiles[x][y].x - targetX;
		float destY = (tiles[x][y].y + 18f/2) - targetY;
		
		building.setX(destX);
		building.setY(destY);
	}
	
	/**
	 * Marks every footprint cell inside the grid as held by the building and skips cells outside
	 * it, then snaps the building.
	 */
	public void occupyTiles(LevelNode building) {
		int x = building.data.posX;
		int y = building.data.posY;
		for(int m=0;m<building.data.widthInTiles;m++) {
			for(int k=0;k<building.data.heightInTiles;k++) {
				if(x+m>=0 && x+m<columns && y+k>=0 && y+k<rows) {
					tiles[x+m][y+k].actor = building;
				}
			}
		}
		snapToTile(building);
	}
	
	/**
	 * Clears every in-grid footprint cell, whatever actor it holds, so posX/posY must still match
	 * the position that was occupied.
	 */
	public void freeTiles(LevelNode building) {
		int x = building.data.posX;
		int y = building.data.posY;
		for(int m=0;m<building.data.widthInTiles;m++) {
			for(int k=0;k<building.data.heightInTiles;k++) {
				if(x+m>=0 && x+m<columns && y+k>=0 && y+k<rows) {
					tiles[x+m][y+k].actor = null;
				}
			}
		}
	}
	
	/**
	 * snapToTile overrides the position placeActorAt set. Tiles are not marked here; addBuilding
	 * also calls occupyTiles.
	 */
	public void placeBuilding(LevelNode building, int x, int y) {
		placeActorAt(building, x, y);
		building.data.posX = x;
		building.data.posY = y;
		snapToTile(building);
		building.updateGridPosition();
	}
	
	public void addBuilding(LevelNode building, int x, int y) {
		placeBuilding(building,x,y);
		occupyTiles(building);
	}
	
	/**
	 * Fails when any footprint cell is outside the grid or held by a different actor. Cells
	 * holding this same building count as free, so a building can be checked over its own
	 * footprint.
	 */
	public boolean canPlaceBuilding(LevelNode building) {
		int x = building.data.posX;
		int y = building.data.posY;
		for(int m=0;m<building.data.widthInTiles;m++) {
			for(int k=0;k<building.data.heightInTiles;k++) {
				if(x+m<columns && y+k<rows && x+m>=0 && y+k>=0) {
					if(tiles[x+m][y+k].actor==null || (building).equals(tiles[x+m][y+k].actor)) {
						// Keep going
					}
					else {
						return false;
					}
				}
				else {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Frees the cells first, while posX/posY still describe the footprint, then drops the building
	 * from the scene list and its parent.
	 */
	public void removeBuilding(LevelNode building) {
		freeTiles(building);
		unregisterBuilding(building);
	}
	
	public void unregisterBuilding(LevelNode building) {
		GameStage.instance.sceneObjects.remove(building);
		building.remove();
	}
	
	// Model
	
	@Override
	public int getColumns() {
		return columns;
	}

	@Override
	public int getRows() {
		return rows;
	}

	@Override
	public void onTileChanged(int x, int y) {
		
	}

	/**
	 * Cells outside the grid are reported as not occupied.
	 */
	@Override
	public boolean isOccupied(Movable mover, int x, int y) {
		if(x>=0 && x<columns && y>=0 && y<rows) {
			return (tiles[x][y].actor!=null);
		}
		else {
			return false;
		}
	}
	
	/**
	 * Every step costs 1, whatever the mover or the cells.
	 */
	@Override
	public float getMoveCost(Movable mover, int x1, int y1, int x2, int y2) {
		return 1f;
	}

	// Queries
	
	public SceneNode getTileAt(float x, float y) {
		// Scans column by column using each tile's 32 by 18 box. Neighbouring boxes overlap
		// because tiles step by 16 by 9, so the lowest column, then the lowest row, wins.
		SceneNode at = null;
		for(int m=0;m<columns && at==null;m++) {
			for(int k=0;k<rows;k++) {
				if(x>=tiles[m][k].x && x<=tiles[m][k].x+32f && y>=tiles[m][k].y && y<=tiles[m][k].y+18f) {
					at = tiles[m][k];
					break;
				}
			}
		}
		return at;
	}
	
	public SceneNode getTileAtIsometric(float x, float y) {
		SceneNode at = null;
		float startX;
		float startY;
		for(int m=0;m<columns && at==null;m++) {
			for(int k=0;k<rows;k++) {
				startX = tiles[m][k].x;
				startY = tiles[m][k].y;
				
				// Four lines with slope 18/32 form the tile's diamond, with corners (sx, sy+9),
				// (sx+16, sy+18), (sx+32, sy+9) and (sx+16, sy). The edges are inclusive, so a
				// point on a shared edge goes to the first tile scanned.
				if(
						(y<=18f/32*(x-startX)+startY+18f/2) && 
						(y<=18f/32*(32f/2+startX-x)+startY+18f) &&
						(y>=18f/32*(startX-x)+startY+18f/2) &&
						(y>=18f/32*(x-startX-32f)+startY+18f/2)
				  ) 
				{
					at = tiles[m][k];
					break;
				}
			}
		}
		return at;
	}
	
	public SceneNode findTileFor(LevelNode building) {
		float buildTargetX = 0;
		// Uses the same default and anchor offsets as snapToTile, so a snapped building tests the
		// point it was snapped by.
		float buildTargetY = (building.data.widthInTiles-1)*18f/2;
		if(building.anchorPosition!=null) {
			buildTargetX = building.anchorPosition.x;
			buildTargetY = building.anchorPosition.y;
		}
		buildTargetX += building.getX();
		buildTargetY += building.getY();
		
		SceneNode found = null;
		float startX;
		float startY;
		
		for(int m=0;m<columns && found==null;m++) {
			for(int k=0;k<rows;k++) {
				startX = tiles[m][k].x;
				startY = tiles[m][k].y;
				
				if(
						(buildTargetY<=18f/32*(buildTargetX-startX)+startY+18f/2) && 
						(buildTargetY<=18f/32*(32f/2+startX-buildTargetX)+startY+18f) &&
						(buildTargetY>=18f/32*(startX-buildTargetX)+startY+18f/2) &&
						(buildTargetY>=18f/32*(buildTargetX-startX-32f)+startY+18f/2)
				  ) 
				{
					// Check if building would be out of grid
					if(columns < m+building.data.widthInTiles || rows < k+building.data.heightInTiles) {
						// The break only leaves this column; found is still null, so the outer
						// loop moves on to the next column. With 10 columns, m 8 and width 3, 10 <
						// 11 rejects the tile.
						found = null;
						// keep searching for a valid place
						break;
					}
					else {
						found = tiles[m][k];
						break;
					}
				}
			}
		}
		return found;
	}
	
	/**
	 * Scaled by the current scale each call, so it follows zooming.
	 */
	public float getPadX() {
		return gridPadX*getScaleX();
	}
	
	public float getPadY() {
		return gridPadY*getScaleY();
	}

	/**
	 * Shows the building as selected and enables menu buttons 2, 8 and 25 wherever the hint
	 * manager finds them.
	 */
	public void onBuildingPickedUp(LevelNode building) {
		building.showSelected();
		ActionMenu.ActionButton button = context.hintManager.findButton(2);
		if(button!=null) {
			button.setEnabled(true);
		}
		
		button = context.hintManager.findButton(8);
		if(button!=null) {
			button.setEnabled(true);
		}
		
		button = context.hintManager.findButton(25);
		if(button!=null) {
			button.setEnabled(true);
		}
	}

	/**
	 * Shows the building as blocked and dims the same three buttons that onBuildingPickedUp
	 * enables.
	 */
	public void onBuildingDropped(LevelNode building) {
		building.showBlocked();
		ActionMenu.ActionButton button = context.hintManager.findButton(2);
		if(button!=null) {
			button.setDimmed(true);
		}
		
		button = context.hintManager.findButton(8);
		if(button!=null) {
			button.setDimmed(true);
		}
		
		button = context.hintManager.findButton(25);
		if(button!=null) {
			button.setDimmed(true);
		}
	}
	
	public void refreshBuilding(LevelNode building) {
		building.clearTiles();
	}

	public boolean isPanning() {
		return panning;
	}

	/**
	 * A creature with no tile, or one outside the grid, is never near.
	 */
	public boolean isPointerNear(LevelNode building, CreatureActor creature) {
		SceneNode occupied = creature.getCurrentTile();
		
		if(occupied!=null) {
			if(occupied.column>=0 && occupied.column<columns && occupied.row>=0 && occupied.row<rows) {
				// Upper limits add the full width or height plus the margin and are inclusive:
				// posX 10, width 2 and margin 6 accept columns 4 through 18.
				if(
						occupied.column>=building.data.posX - edgeMargin && 
						occupied.column<=building.data.posX + building.data.widthInTiles + edgeMargin &&
						occupied.row>=building.data.posY - edgeMargin && 
						occupied.row<=building.data.posY + building.data.heightInTiles + edgeMargin
				   ) {
					return true;
				}
			}
		}

		return false;
	}

	public void setInputEnabled(boolean b) {
		this.inputEnabled = b;
	}
	
	public void setDropSoundEnabled(boolean b) {
		this.dropSoundEnabled = b;
	}
	
	public void setDropSoundReady(boolean b) {
		this.dropSoundReady = b;
	}

	public boolean isBuildingAt(LevelNode building, float x, float y) {
		// Returns true if building is under x and y
		boolean isUnder = false;
		
		// Looks the point up in the stage's world view rather than in this grid, so x and y are in
		// that grid's local coordinates.
		SceneNode below = GameStage.instance.worldView.getTileAtIsometric(x, y);
		if(below!=null) {
			for(int m=0;m<building.data.widthInTiles && !isUnder;m++) {
				for(int k=0;k<building.data.heightInTiles;k++) {
					if(building.data.posX + m==below.column && building.data.posY + k==below.row) {
						isUnder = true;
						break;
					}
				}
			}
		}
		
		return isUnder;
	}

	/**
	 * Offsets run from 0 through columns and 0 through rows inclusive, so there are
	 * (columns+1)*(rows+1) of them. Bucket 25 holds (0,5), (3,4), (4,3) and (5,0), in the order
	 * they were added.
	 */
	public void buildDistanceTable() {
		distanceBuckets = new Hashtable();
		for(int m=0;m<=columns;m++) {
			int currentColumn = m*m;
			for(int k=0;k<=rows;k++) {
				int distance = currentColumn + k*k;
				List bucket = (List)distanceBuckets.get(distance);
				if(bucket==null) {
					bucket = new ArrayList();
					distanceBuckets.put(distance, bucket);
				}
				bucket.add(new Vector2(m,k));
			}
		}
		
		// The Hashtable returns its keys in no set order, so they are sorted ascending below.
		distanceKeys = new Integer[distanceBuckets.keySet().size()];
		distanceKeys = (Integer[])distanceBuckets.keySet().toArray(distanceKeys);
		
		// sort
		for(int m=0;m<distanceKeys.length - 1;m++) {
			for(int k=m+1;k<distanceKeys.length;k++) {
				if(distanceKeys[m].intValue() > distanceKeys[k].intValue()) {
					int swap = distanceKeys[m];
					distanceKeys[m] = distanceKeys[k];
					distanceKeys[k] = swap;
				}
			}
		}
	}
	
	/**
	 * Unlike canPlaceBuilding, a cell held by this same node also blocks. The position is cut to
	 * int, and any footprint cell outside the grid blocks.
	 */
	public boolean isBlocked(LevelNode node, Vector2 position) {
		int x = (int)position.x;
		int y = (int)position.y;
		boolean blocked = false;
		for(int m=0;m<node.data.widthInTiles && !blocked;m++) {
			for(int k=0;k<node.data.heightInTiles;k++) {
				if(x+m<0 || y+k<0 || x+m>=columns || y+k>=rows || tiles[x+m][y+k].actor!=null) {
					blocked = true;
					break;
				}
			}
		}
		return blocked;
	}
	
	/**
	 * Places the node at the target if it is free; otherwise it takes the nearest free spot by
	 * squared distance. Only the position is set, and no cells are marked as occupied. Returns
	 * false if no spot fits.
	 */
	public boolean placeNearby(LevelNode node, int x, int y) {
		boolean isPlaced = false;
		
		Vector2 target = new Vector2(x,y);
		if(isBlocked(node,target)) {
			// Buckets are visited by ascending distance. Within a bucket, offsets follow insertion
			// order, and each is tried as (+,+), (-,+), (+,-), (-,-).
			for(int m=0;m<distanceKeys.length;m++) {
				List offsets = (List)distanceBuckets.get(distanceKeys[m]);
				for(int k=0;k<offsets.size();k++) {
					Vector2 offset = (Vector2)offsets.get(k);
					
					// With target (5,5) blocked, bucket 1 tries (5,6), (5,6), (5,4), (5,4) and
					// then (6,5), (4,5), (6,5), (4,5); a zero component repeats a check.
					Vector2 branch = new Vector2(target.x,target.y);
					branch.x += offset.x;
					branch.y += offset.y;
					if(!isBlocked(node,branch)) {
						placeBuilding(node,(int)branch.x,(int)branch.y);
						return true;
					}
					
					branch = new Vector2(target.x,target.y);
					branch.x -= offset.x;
					branch.y += offset.y;
					if(!isBlocked(node,branch)) {
						placeBuilding(node,(int)branch.x,(int)branch.y);
						return true;
					}
					
					branch = new Vector2(target.x,target.y);
					branch.x += offset.x;
					branch.y -= offset.y;
					if(!isBlocked(node,branch)) {
						placeBuilding(node,(int)branch.x,(int)branch.y);
						return true;
					}
					
					branch = new Vector2(target.x,target.y);
					branch.x -= offset.x;
					branch.y -= offset.y;
					if(!isBlocked(node,branch)) {
						placeBuilding(node,(int)branch.x,(int)branch.y);
						return true;
					}
				}
			}
			
			return isPlaced;
		}
		else {
			placeBuilding(node,(int)target.x,(int)target.y);
			isPlaced = true;		
		}
		return isPlaced;
	}

	// The names the nodes, menus and dialogs call these by
	
	public SceneNode getCell(int x, int y) {
		// Returns null outside the grid instead of throwing.
		return x>=0 && x<columns && y>=0 && y<rows ? tiles[x][y] : null;
	}
	
	public SceneNode getCellOf(LevelNode node) { return findTileFor(node); }
	
	public SceneNode findCellOf(LevelNode node) { return findTileFor(node); }
	
	public boolean canPlace(LevelNode node) { return canPlaceBuilding(node); }
	
	public boolean canOccupy(LevelNode node) { return canPlaceBuilding(node); }
	
	public void occupy(LevelNode node) { occupyTiles(node); }
	
	public void release(LevelNode node) { freeTiles(node); }
	
	/**
	 * Only re-snaps the node to its tile; its cells and scene membership stay as they were.
	 */
	public void removeNode(LevelNode node) { snapToTile(node); }
	
	public void registerNode(LevelNode node) { refreshBuilding(node); }
	
	public void refreshNode(LevelNode node) { refreshBuilding(node); }
	
	public void addNode(LevelNode node) { refreshBuilding(node); }
	
	public void setNodeSelected(LevelNode node) { refreshBuilding(node); }
	
	public void updateNode(LevelNode node) { snapToTile(node); }
	
	public void select(LevelNode node) { refreshBuilding(node); }
	
	public void touchNode(LevelNode node) { onBuildingPickedUp(node); }
	
	public void placeNode(LevelNode node) { onBuildingPickedUp(node); }
	
	public void highlightValid(LevelNode node) { onBuildingPickedUp(node); }
	
	public void highlightInvalid(LevelNode node) { onBuildingDropped(node); }
	
	public void unplaceNode(LevelNode node) { onBuildingDropped(node); }
	
	public void occupyBlocked(LevelNode node) { onBuildingDropped(node); }
	
	public boolean isNodeSelected(LevelNode node) { return node.selected; }
	
	public void selectNode(LevelNode node) { node.selected = true; }
	
	public void deselectNode(LevelNode node) { node.selected = false; }
	
	public void showBreedingScreen(LevelNode node) { panToBuilding(node); }
	
	public boolean containsAt(LevelNode node, float x, float y) { return isBuildingAt(node, x, y); }
	
	public boolean canReach(LevelNode node, CreatureActor creature) { return isPointerNear(node, creature); }
	
	public boolean isDragging() { return isPanning(); }
	
	public boolean isBusy() { return isPanning(); }
	
	/**
	 * Sets dropSoundReady; the panning flag is not touched.
	 */
	public void setPanning(boolean b) { setDropSoundReady(b); }
	
	public void setSelectionEnabled(boolean b) { setDropSoundReady(b); }
	
	public void setInteractive(boolean b) { setDropSoundEnabled(b); }
	
	public void setEnabled(boolean b) { setInputEnabled(b); }
	
	public void setTouchEnabled(boolean b) { setInputEnabled(b); }
	
	/**
	 * Passes mapName as the currency argument of updateHint.
	 */
	public void loadBackground(TextureAtlas atlas, String folder, String mapName) { updateHint(atlas, folder, mapName); }
}
