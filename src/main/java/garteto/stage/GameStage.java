/*
 * Runs the farm's main scene: a scene2d stage that owns the zoomable TileGrid world view, the HUD
 * of resource counters and level bar, and the records of the creatures, buildings and goal nodes
 * placed on the grid. The constructor relies on field initializers for its atlases, then publishes
 * the static instance. It builds the world and input chain in initStage before initHud, because
 * every HUD widget comes from the skin that initStage creates. Creatures live in items, with
 * copies of their Parrot data in itemIds. Buildings live in sceneObjects, and pendingItems holds
 * copies of the building-type entries, rebuilt by refreshLists and pruned by removeObject. Two
 * timers, a shop listener and the input processor are registered at construction and released in
 * dispose.
 */
package garteto.stage;

import android.util.Log;
import android.util.SparseArray;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.utils.Array;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.socialin.android.Logger;

import java.util.ArrayList;
import java.util.List;

import garteto.tween.Tween;
import garteto.tween.TweenManager;
import garteto.easing.Easing;
import garteto.breeding.BreedingScreen;
import garteto.breeding.GiftPanel;
import garteto.breeding.HelpIconActor;
import garteto.breeding.LevelNode;
import garteto.breeding.ScreenFactory;
import garteto.breeding.SlotScreen;
import garteto.data.AdInfo;
import garteto.data.Cage;
import garteto.data.ConstructionItem;
import garteto.data.FarmItem;
import garteto.data.Gift;
import garteto.data.GameConfig;
import garteto.data.Parrot;
import garteto.data.PlayerData;
import garteto.data.SceneNode;
import garteto.data.SpriteRegistry;
import garteto.gamescreen.GameScreen;
import garteto.grid.Button2;
import garteto.grid.CageNameImage;
import garteto.grid.TileGrid;
import garteto.creatures.CreatureActor;
import garteto.menu.ActionMenu;
import garteto.server.ServerApi;
import garteto.game.AdManager;
import garteto.game.Analytics;
import garteto.game.CageDataStore;
import garteto.game.GameState;
import garteto.game.ObjectManager;
import garteto.game.PreferencesManager;
import garteto.game.ResourceRewardManager;
import garteto.game.ShopManager;
import garteto.w.TutorialListener;
import garteto.zoom.ZoomHelper;
import garteto.util.GameConstants;
import garteto.util.GameSettings;
import garteto.util.RegionLayout;
import garteto.util.StringUtils;
import garteto.util.TextUtils;
import garteto.util.TimedTrigger;

import org.json.JSONArray;

public class GameStage extends BaseStage implements GameConstants {	
	/**
	 * Points at the most recently constructed stage; assigned in the constructor and used by
	 * placeObjectOnMap to reach hintManager.
	 */
	public static GameStage instance;
	public static int marginX = 20;    
	public static int marginY = 20;    
	public static int maxPanelHeight = 300;
	public static int screenIndex = 1;
	public static String gamePackageName = "com.socialin.android.game.fishadventure";
	private Image titleIcon;
	
	private Group hudGroup;    
	public Group menuGroup = new Group();

    Label expLabel;    
    private Label levelLabel;    
    
    private Slider levelSlider;    
    private Button coinButton;    
    private Button columnButton;    
    private Button foodButton;    
    private Button titleButton;    
    private Label titleLabel;
    private Button2 adIcon;
    private Texture adTexture;
    
    private Label coinLabel;   
    private Label columnLabel;    
    private Label foodLabel;   
    
    public Button2 fullscreenButton;    
    private Button settingsButton;    
    
    Button2 specialOfferButton;    
    Label goalText;    
    Image goalIcon;    
    Image goalBg;    
    
    boolean isDone = false;
    
	/**
	 * Field initializers such as this one run after the BaseStage constructor and before the body
	 * of the GameStage constructor, so the hint regions are ready when initHud lays out the HUD
	 * from them.
	 */
	public TextureAtlas hintAtlas = GameScreen.instance.loadAtlas("gfx/dialogHints_$/mainView/pack");
	public TextureAtlas mapItemsAtlas;
    
	public SpriteRegistry levelInfo;
	public TextureAtlas bgAtlas;
	
	/**
	 * CreatureActor instances; addItem adds here, and removeItem and clearAll take them out.
	 */
	ArrayList items = new ArrayList(50);   
	/**
	 * LevelNode buildings and decorations created by createObject and placeObject. removeObject
	 * and clearAll drain it, and getCollectableObjects filters it by type.
	 */
	public ArrayList sceneObjects = new ArrayList(30);
	/**
	 * Icon nodes from addGoalObject, looked up by ConstructionItem rowId in findGoalObject.
	 */
	public ArrayList goalObjects = new ArrayList();    
	
	public int selectedIndex = 0;
	public float uiScale = 1;
	private TextureAtlas.AtlasRegion titleRegion;
	
	private ArrayList quests = new ArrayList();
	private SlotScreen activeTask = null;
	private GiftPanel activeQuest = null;
	
	public TileGrid worldView;
	public ActionMenu hintManager;
	// Set while a screenshot is being taken, so a second one can't start.
	boolean editMode;
	/**
	 * Disposed in dispose together with bgAtlas and uiSkin. initHud takes the fullscreen and
	 * special offer button regions from it.
	 */
	public TextureAtlas uiAtlas = new TextureAtlas(Gdx.files.getFileHandle("gfx/ui_pack_480_800/pack", Files.FileType.Internal));
	public Skin uiSkin;
	public ObjectManager objectManager;
	public Cage theme;   
	public ZoomHelper zoomHelper;
	public InputMultiplexer inputProcessor;
	
	/**
	 * Initial world scale set in initStage, and the zoom listener's starting zoom before the first
	 * touch.
	 */
	private float minScale = 0.9f;
	private List tintedActors = new ArrayList();

	/**
	 * Registered with ShopManager in the constructor and unregistered first thing in dispose.
	 */
	ShopManager.LoadListener dataListener = new PostActionCallback(this);
	String fontPath = "";
	public long startTime = 0L;
	/**
	 * Added to MonsterGame's updatables in the constructor and removed in dispose, so it stops
	 * firing once the stage is gone.
	 */
	private TimedTrigger syncTimer = new TimedTrigger(60, true, true, new TimerTickCallback(this));
	private LevelNode selectedObject = null;
	private boolean isBusy = false;

	/**
	 * Requires GameScreen.instance to exist already, since field initializers load hintAtlas
	 * through it. Also requires playerData's config to have a levelingThresholds entry at index
	 * level.
	 */
	public GameStage(float width, float height, SpriteRegistry levelInfo, boolean roundPixels, Screen parentScreen) {
		super(width, height, roundPixels, parentScreen);
		
		fontPath = "gfx/font_480_800/";		
		String bgDimString = GameSettings.debugMode ? "320_480" : "480_800";
		
		// Debug mode picks the smaller background set and shrinks uiScale to 0.6 before initHud
		// runs, since initHud multiplies its HUD offsets by uiScale.
		if(GameSettings.debugMode) {
			bgAtlas = new TextureAtlas(Gdx.files.getFileHandle("gfx/bg_" + bgDimString + "/world/bg.atlas", Files.FileType.Internal));
			uiScale = 0.6f;
		}
		else {
			bgAtlas = new TextureAtlas(Gdx.files.getFileHandle("gfx/bg_" + bgDimString + "/world/bg.atlas", Files.FileType.Internal));
		}
		
		instance = this;
		// initStage has to run first: it creates uiSkin, worldView and hintManager, which initHud
		// and the lines below use.
		initStage();
		initHud();
		
		 ShopManager.getInstance().setListener(dataListener);
		 // A shop loaded before this stage was built (a restart) reports no load again.
		 if (ShopManager.loaded) dataListener.onLoaded();
		 // adTimer is declared further down, but as a field initializer it is already built by the
		 // time the constructor body runs.
		 MonsterGame.getInstance().addUpdatable(adTimer);
		 MonsterGame.getInstance().addUpdatable(syncTimer);
		 
		 hintManager.reset();
		 PlayerData data = GameState.getInstance().playerData;
		 // Clamped before indexing: level 1 reads levelingThresholds[1] as the next threshold and
		 // [0] as the previous one, whereas level 0 would index -1.
		 if(data.experience < 0) data.experience = 0;
		 if(data.level < 1) data.level = 1;
		 
		updateLevelBar(data.experience, data.config.levelingThresholds[data.level], data.config.levelingThresholds[data.level -1], data.level);
		// The counters show the saved totals straight away rather than waiting for the first
		// change.
		coinLabel.setText(TextUtils.formatNumber(data.money));
		columnLabel.setText(TextUtils.formatNumber(data.feather));
		foodLabel.setText(TextUtils.formatNumber(data.food));
		
		startTime = System.currentTimeMillis(); 
		worldView.centerView();
	}
	
	/**
	 * Builds the world layer and the input chain. The grid is added before hintManager, so
	 * hintManager draws above it, and both sit below the goal widgets, menu and HUD added later in
	 * initHud.
	 */
	private void initStage()
	{		
		worldView = new TileGrid(this, 100, 100);
		worldView.setX(0);
		worldView.setY(0);
		worldView.setScale(minScale);
		
		ZoomGestureListener zoomListener = new ZoomGestureListener();
		// The arguments follow libGDX GestureDetector's order: tap square half-size 20, tap-count
		// interval 0.5 s, long-press time 2 s and fling delay 0.15 s. Only zoom is acted on by the
		// listener.
		GestureDetector gestureDetector = new GestureDetector(20, 0.5f, 2, 0.15f, zoomListener);      

		// The detector sees each event before the stage. Its listener returns false from
		// touchDown, so touches still reach stage actors, while during a pinch zoom returns true
		// and the drag stops there.
		inputProcessor = new InputMultiplexer(gestureDetector, this);
		Gdx.input.setInputProcessor(inputProcessor);
		
		addActor(worldView);
		objectManager = new ObjectManager(this);
		hintManager = new ActionMenu(this);
		addActor(hintManager);
		zoomHelper = new ZoomHelper(worldView, 50, true);
		
		uiSkin =  new Skin(GameScreen.instance.getFile("data/skin/frismoSkin_$/frismoSkin.json"), GameScreen.instance.loadAtlas("data/skin/frismoSkin_$/frismoSkin.atlas"));
		
	}
	
	/**
	 * Answers whether any collectable node is selected or waiting for help, stopping at the first
	 * hit; false when there are no collectables.
	 */
	public boolean hasReadyObjects()
	{
		boolean result = false;
		ArrayList collectables = getCollectableObjects();
		for(int i = 0; i < collectables.size(); i++)
		{
			if(((HelpIconActor)collectables.get(i)).isSelected() || ((HelpIconActor)collectables.get(i)).isPendingHelp())
			{
				result = true;
				break;
			}
		}
		return result;
	}

	
	/**
	 * Linear search of quests by data.id; returns the first match or null.
	 */
	public BreedingScreen findQuestById(String id)
	{
		for(int i = 0; i < quests.size(); i++)
		{
			if(((BreedingScreen)quests.get(i)).data.id.equals(id))
			{
				return (BreedingScreen)quests.get(i);
			}
		}
		
		return null;
	}
	
	/**
	 * Overload for quests; addItem(CreatureActor) further down fills items instead.
	 */
	public void addItem(BreedingScreen q)
	{
		quests.add(q);
	}
	
    public SlotScreen getActiveTask()
    {
    	return activeTask;
    }
    
	public void setActiveTask(SlotScreen task)
	{
		activeTask = task;
	}
	
	public GiftPanel getActiveQuest()
	{
		return activeQuest;
	}
	
	public void setActiveQuest(GiftPanel quest)
	{
		activeQuest = quest;
	}
	
	
	/**
	 * Looks the quest up in CageDataStore and appends what it returns to quests.
	 */
	public void addQuestById(String id)
	{
		BreedingScreen q = CageDataStore.getInstance().findQuest(id);
		addItem(q);
	}
	
	/**
	 * Each entry must be a ConstructionItem; each becomes a goal node through addGoalObject.
	 */
	public void addObjects(ArrayList items)
	{
		for(ConstructionItem item : (ArrayList<ConstructionItem>)items)
		{
			addGoalObject(item);
		}
	}
	
	/**
	 * Seconds since the last depth sort, advanced by act.
	 */
	private float elapsedTime = 0.0f;
	/**
	 * Reorders the grid's content layer with ActorDepthComparator, so draw order follows the
	 * comparator. If the comparator gives inconsistent answers the sort throws
	 * IllegalArgumentException. The error is sent to ServerApi.reportError and the children keep
	 * whatever order the sort left.
	 */
	private void sortChildren()
	{
		try {
			worldView.contentLayer.getChildren().sort(new ActorDepthComparator(this));
		} catch(IllegalArgumentException e) {
			ServerApi.reportError("Exception in GameStage checkY: " + TextUtils.toDebugString(e), MonsterGame.getInstance().activity.getApplicationContext());
		}
	}
	
	
	public void act(float delta)
	{
		elapsedTime+=delta;
		// Sorting runs about twice a second rather than every frame. At 60 frames per second it
		// fires around the 31st frame, when elapsedTime first passes 0.5, and the counter then
		// restarts at 0.
		if(elapsedTime > 0.5f) {
			sortChildren();
			elapsedTime = 0;
		}
		// A NullPointerException from any actor's act is printed and swallowed, so the frame goes
		// on.
		try {
			super.act(delta);
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stage.draw begins the batch before drawing actors. If an actor throws NullPointerException
	 * the batch is left open, and ending it here keeps the next frame's begin from failing.
	 */
	public void draw() {
		try {
			super.draw();
		} catch(NullPointerException e) {
			getBatch().end();
		}
	}
	
	/**
	 * Places the creature on the tile at the given column and row and records a copy of its Parrot
	 * data in itemIds; items itself is not changed here.
	 */
	public void addItemAt(CreatureActor item, int tileXIndex, int tileYIndex)
	{
		worldView.placeActorAt(item, tileXIndex, tileYIndex);
		itemIds.add(item.getRoute().copy());		
	}
	
	public ArrayList getSceneObjects()
	{
		return sceneObjects;
	}
	
	public ArrayList getItems()
	{
		return items;
	}
	
	public PlayerData getPlayerState()
	{
		return GameState.getInstance().playerData;
	}
	
	/**
	 * Adds the actor to items and a copy of its Parrot data to itemIds; it does not place the
	 * actor on the grid.
	 */
	public void addItem(CreatureActor item)
	{	
		items.add(item);
		itemIds.add(item.getRoute().copy());
	} 
	
	/**
	 * Gathers region lists named assetName-up2 through -up11 and stops at the first name with no
	 * regions. With -up2 and -up3 in the atlas and no -up4, the result holds two lists.
	 */
	public ArrayList loadAnimFrames(FarmItem item, TextureAtlas atlas)
	{   
		ArrayList regions = new ArrayList();
		for(int i = 2; i < 12; i++) {
			Array list = atlas.findRegions(item.assetName + "-up" + i);
			if(list == null || list.size <= 0)
				break;
			
			regions.add(list);
		}
		return regions;
	}
	
	/**
	 * Collects region lists in a fixed order. Base frames come first, then layer frames, and
	 * flags records where the layers begin.
	 */
	public ArrayList loadUpFrames(FarmItem item, TextureAtlas atlas)
	{   
	    int id = 1;
		ArrayList regions = new ArrayList();
		// Types other than single use numbered frames -1 to -9, ending at the first gap. A single
		// item uses the bare asset name and adds nothing if that name is missing.
		if(!item.type.equals(FarmItem.TYPE_SINGLE)) {
			for(int i = 1; i < 10; i++) {
				
				Array list = atlas.findRegions(item.assetName + "-" + i);   
				if(list == null || list.size <= 0)
					break;
				
				regions.add(list);
			}
		}
		else
		{
			Array list = atlas.findRegions(item.assetName);
			if(list != null && list.size > 0) {
				regions.add(list);
			}
		}
		
		
		// Building layers are "-layer1" through "-layer99". Gaps are skipped rather than ending
		// the scan. For example, frames "-1" and "-2" plus "-layer1" and "-layer3" give 4 entries
		// with flags 2.
		if(item.type.equals(FarmItem.TYPE_BUILDING)) {
			
			item.flags = regions.size();			
			for(int i = id; i < 100; i++) {
				Array list = atlas.findRegions(item.assetName + "-layer" + i);				
				if(list != null && list.size > 0) {
					regions.add(list);
				}
			}
		}		
		
		// Layered and overlay items get one more entry, the regions named assetName-layer, and
		// flags records its index.
		if(item.type.equals(FarmItem.TYPE_LAYERED) || item.type.equals(FarmItem.TYPE_OVERLAY)) {
					
			String regionName = item.assetName+"-layer";    			
			item.flags = regions.size();    
		    regions.add(atlas.findRegions(regionName));
		}
				
		// Multi-layer items add -layer-0 to -layer-9 and return early at the first missing name.
		// With -1, -layer-0 and -layer-1 present, the result has three entries and flags is 1.
		if(item.type.equals(FarmItem.TYPE_MULTI_LAYER)) {
			
			item.flags = regions.size();
			for(int i = 0; i < 10; i++) {
				
				Array list = atlas.findRegions(item.assetName + "-layer-" + i);
				if(list == null || list.size <= 0)
					return regions;
				
				regions.add(list);
			}
		}
		
		return regions;
	}
	
	/**
	 * Returns a one-entry list of the regions named by the item's packName; the item has to be a
	 * ConstructionItem.
	 */
	public ArrayList loadIconRegions(FarmItem item)
	{
		ArrayList regions = new ArrayList();   
		// The map items atlas is loaded on first use and reused afterwards.
		if(mapItemsAtlas == null) {
			mapItemsAtlas = GameScreen.instance.loadAtlas("gfx/map_items_game_$/world/pack");
		}
		regions.add(mapItemsAtlas.findRegions(((ConstructionItem)item).packName));
		return regions;
	}
	
	/**
	 * Builds a node from the item's frames and puts it at the item's stored posX and posY. Unlike
	 * placeObject, it neither adds the item to the farm's list nor starts a placement.
	 */
	public LevelNode createObject(FarmItem item, TextureAtlas atlas)
	{
		LevelNode building = ScreenFactory.createNode(this, item, loadUpFrames(item, atlas), loadAnimFrames(item, atlas));
		sceneObjects.add(building);
        worldView.addBuilding(building, item.posX, item.posY);		
		return building;
	}

	/**
	 * Creates a goal node from the item's icon, anchored at targetX and targetY, and adds it to
	 * the grid and to goalObjects.
	 */
	public void addGoalObject(ConstructionItem item)
	{
		LevelNode object = ScreenFactory.createNode(this, item, loadIconRegions((FarmItem)item));
		object.anchorPosition = new Vector2(item.targetX, item.targetY);
		
		worldView.addBuilding(object, item.posX, item.posY);
		
		goalObjects.add(object);
		
    	// A non-empty removeDate marks a timed item. In mode 1 a finished item starts collecting
    	// at once, and an unfinished one shows a progress bar of elapsedSeconds out of
    	// claimTimeSeconds; other modes do neither.
    	if (item.removeDate.equals("") == false) {
    		if(item.isFinished()) {
    			if(GameSettings.modeIndex == 1)
    				CageDataStore.getInstance().startCollecting(object);
    		}
    		else {
    			if(GameSettings.modeIndex == 1) {
    				object.showProgressBar();
    				object.progressBar.setProgress(item.elapsedSeconds, 0, item.claimTimeSeconds);
    			}
    		}
    	}
		
	}
	
	
	/**
	 * Compares the rowId in each goal node's ConstructionItem data and returns the first match, or
	 * null.
	 */
	public LevelNode findGoalObject(ConstructionItem item)
	{
		LevelNode result = null;
		
		for(LevelNode n : (ArrayList<LevelNode>)goalObjects)  {
			if(((ConstructionItem)n.data).rowId == item.rowId) {
				result = n;
				break;
			}
		}
		
		return result;
	}

	/**
	 * Creates a new node from the item and adds it to sceneObjects and to the farm's items. It
	 * then starts placement and pans the view to the node.
	 */
	public void placeObject(FarmItem item, TextureAtlas atlas)
	{   
		LevelNode building = ScreenFactory.createNode(this, item, loadUpFrames(item, atlas), loadAnimFrames(item, atlas));
		sceneObjects.add(building);
		// On the farm's item list, as a sale takes it off, so that the farm's clock counts it.
		GameState.getInstance().getFarm().items.add(item);
		placeObjectOnMap(building);	
		worldView.panToBuilding(building);
	}
	
	/**
	 * Opens the build menu for the node, puts it on or near the centre tile, and leaves it flagged
	 * as moving.
	 */
	public void placeObjectOnMap(LevelNode building)
	{
		instance.hintManager.showBuildMenu(building);
		SceneNode startCell = worldView.getCenterTile();
		// placeNearby is tried from the centre tile first; when it returns false the node goes on
		// the centre tile itself.
		if(!worldView.placeNearby(building, startCell.column, startCell.row))
			worldView.placeBuilding(building, startCell.column, startCell.row);
		
		// Which worldView callback runs depends on whether the spot the node ended on passes
		// canPlaceBuilding.
		if(worldView.canPlaceBuilding(building))
			worldView.onBuildingPickedUp(building);
		else
			worldView.onBuildingDropped(building);
		
		building.setMoving(true);
	}

	/**
	 * Takes the node off sceneObjects and out of its parent. For a building it also drops the
	 * first pendingItems entry with the same id, so the copies made by refreshLists stay in step.
	 */
	public void removeObject(LevelNode object)
	{		
		sceneObjects.remove(object);
		object.remove();
		if(object.data.type.equals(FarmItem.TYPE_BUILDING)) {
			for(int i=0; i<pendingItems.size(); i++) {					
				FarmItem pItem = (FarmItem) pendingItems.get(i);			
				if(pItem.id.equals(object.data.id)) {					
					pendingItems.remove(pItem);			
					break;
				}
			}
		}	
	}
	
	public LevelNode removeObjectById(String objectId)
	{
		LevelNode removedObject = null;		
		for(LevelNode node : (ArrayList<LevelNode>)sceneObjects) {
			if(node.data.id.equals(objectId)) {
				// The loop breaks right after removeObject changes sceneObjects, so the for-each
				// iterator never runs over the changed list.
				removeObject(node);
				removedObject = node;
				break;
			}
		}	
		return removedObject;
	}
	
	/**
	 * Returns the first creature whose Parrot id equals itemId, or null; nothing is removed.
	 */
	public CreatureActor findItemById(String itemId) {	
		CreatureActor removedObject = null;
		for(CreatureActor item : (ArrayList<CreatureActor>)items) {
			if(item.getRoute().id.equals(itemId)) {
				removedObject = item;
				break;
			}
		}	
		return removedObject;
	}
	
	/**
	 * Copies of each creature's Parrot data, searched by findItemInfo. addItem and addItemAt both
	 * append, so one creature can have several entries.
	 */
	private ArrayList itemIds = new ArrayList();
	
	/**
	 * Removes the creature from items and from its parent, then removes every itemIds entry that
	 * carries its id.
	 */
	public void removeItem(CreatureActor item)
	{
		items.remove(item);  		
		item.remove();		
		Parrot id = item.getRoute();
		for(int i=0; i<itemIds.size(); i++) {					
			Parrot pDto = (Parrot) itemIds.get(i);			
			if(pDto.id.equals(id.id)) {					
				itemIds.remove(pDto);			
				// Stepping i back after a removal keeps the loop on the element that shifted into
				// slot i. With entries [a, a, b] and id a, both a entries go and b is checked
				// once.
				i--;
			}
		}
	}
	
	public LevelNode findObjectById(String objectId)
	{
		LevelNode result = null;		
		for(LevelNode node : (ArrayList<LevelNode>)sceneObjects) 
		{
			if(node.data.id.equals(objectId)) {
				result = node;
				break;
			}
		}	   
		return result;
	}
	
	/**
	 * Builds a new list of the scene nodes whose data type is collectable, cast to HelpIconActor,
	 * so those nodes must be HelpIconActor instances.
	 */
	public ArrayList getCollectableObjects() {
		ArrayList result = new ArrayList();		
		for(int i=0; i<sceneObjects.size(); i++) {
			
			if( ((LevelNode)sceneObjects.get(i)).data.type.equals(FarmItem.TYPE_COLLECTABLE) ) {
				result.add((HelpIconActor)sceneObjects.get(i));
			}	
		}
		
		return result;
	}
	
	/**
	 * Chooses the background music when moving from cage oldId to cage newId. Cages listed in
	 * reservedCodes use the Halloween pair, and any other cage reloads the track for themeType.
	 * The music preference decides at the end whether the loaded track plays or pauses.
	 */
	public void setThemeMusic(String oldId, String newId, String themeType)
	{
		
		Logger.log(new StringBuilder().append(" setThemeMusic , oldId ").append(oldId).append(" newId ").append(newId));

		List specialCages = GameConstants.reservedCodes;
		
		// With no track loaded, one is first chosen from themeType; the branches below can still
		// replace it.
		if(GameScreen.instance.music == null)
		{
			if(themeType.equals(Cage.THEME_NORMAL)) {
				playMusic("snd/normalsoundtrack.ogg", "snd/bgBirdSound.ogg");
			}
			else if(themeType.equals(Cage.THEME_HADES)) {
				playMusic("snd/normalsoundtrackHades.ogg", "snd/bgBirdSound.ogg");
			}
		}
		
		// Entering a reserved cage from one that is not reserved swaps in the Halloween track.
		// Moving between two reserved cages with a track already loaded keeps that track.
		if(specialCages.contains(newId) && !specialCages.contains(oldId))
		{
			
				stopMusic();
				playMusic("snd/HalloweenTheme.ogg", "snd/CreepySounds.ogg");

		}
		else if( (GameScreen.instance.music == null && specialCages.contains(newId)))
		{
      
				// Reached when moving between two reserved cages while nothing is loaded, which
				// happens when themeType matches neither theme.
				stopMusic();
				playMusic("snd/HalloweenTheme.ogg", "snd/CreepySounds.ogg");
				
		}
		
		// Outside a special cage, the current track is disposed here and reloaded from
		// themeType. A theme type other than normal or Hades leaves no music loaded.
		if(!specialCages.contains(newId)) {
			stopMusic();
			if(themeType.equals(Cage.THEME_NORMAL)) {
				playMusic("snd/normalsoundtrack.ogg", "snd/bgBirdSound.ogg");
			}
			else if(themeType.equals(Cage.THEME_HADES)) {
				playMusic("snd/normalsoundtrackHades.ogg", "snd/bgBirdSound.ogg");
			}
		}
		
		// Outside reserved cages music can still be null here when themeType matches neither
		// theme, and then nothing is played.
		if(GameScreen.instance.music == null && !specialCages.contains(newId)) {
			Logger.debug("music is null");
		}
		else {
			setMusicPlaying(GameScreen.instance.music, PreferencesManager.getInstance().musicOn);
		}				
		

	}
	
    /**
     * Replaces GameScreen.instance.music with a new, unstarted track, which setMusicPlaying
     * starts. The old track is not disposed here, so callers run stopMusic first whenever a track
     * may be loaded.
     */
    public void playMusic(String filepath, String ambientPath)
    {
		GameScreen.instance.music = Gdx.audio.newMusic(Gdx.files.getFileHandle(filepath, Files.FileType.Internal));
    }
    
	/**
	 * Disposing and nulling the track lets setThemeMusic's null checks pick a new one.
	 */
	public void stopMusic()
    {
		if(GameScreen.instance.music != null) {
			GameScreen.instance.music.dispose();
		    GameScreen.instance.music = null;
		}
    }
	
	
	/**
	 * Always loops at volume 0.3. Pausing rather than stopping keeps the position for a later
	 * play.
	 */
	public void setMusicPlaying(Music music, boolean play)
	{
		music.setLooping(true);            
		music.setVolume(0.3f);   

		if(play) 
			music.play();
		else
			music.pause();
	}

	/**
	 * Stores the cage and hides the special offer button if it exists. It points ServerApi's
	 * static user and cage ids at this cage, updates the title and records the theme code in
	 * playerData.
	 */
	public void setTheme(Cage theme) {
		
		this.theme = theme;    
	         
		// specialOfferButton exists only when initHud built it, hence the null checks; in both
		// modes it ends hidden and untouchable.
		if(GameSettings.modeIndex == 2) {
			if(specialOfferButton != null) {
				specialOfferButton.setVisible(false);
				specialOfferButton.setTouchable(Touchable.disabled);
			}
		}
		else {
			if(specialOfferButton != null) {
				specialOfferButton.setVisible(false);
				specialOfferButton.setTouchable(Touchable.disabled);
			}
		}
		
		ServerApi.userId = this.theme.userId;
		ServerApi.cageId = this.theme.id;
		setTitle(theme.themeId);
		
		PlayerData d = GameState.getInstance().playerData;

		d.currentTheme = theme.themeCode;
	}

	/**
	 * In mode 1 the HUD title shows the given text; other modes show the active profile's name.
	 * Both go through StringUtils.truncate with limit 11 and suffix "...".
	 */
	public void setTitle(String title)
	{
		if(GameSettings.modeIndex == 1)
			titleLabel.setText(StringUtils.truncate(title, 11, "..."));
		else
			titleLabel.setText(StringUtils.truncate(GameState.getInstance().playerData.activeProfile.name, 11, "..."));
	}

	/**
	 * Each counter setter checks its button, because the label is created alongside it in initHud.
	 * The value is shown through TextUtils.formatNumber.
	 */
	public void setCoinText(int value)
	{   
		if(coinButton != null)
			coinLabel.setText(TextUtils.formatNumber(value));
	}

	public void setColumnText(int value)
	{
    	if(columnButton != null)
    		columnLabel.setText(TextUtils.formatNumber(value));
	}
	
	public void setFoodText(int value)
	{
    	if(foodButton != null)   
    		foodLabel.setText(TextUtils.formatNumber(value));
	}


	/**
	 * Saves the setting, then gives every scene node's sprite Linear filtering for quality 1 or
	 * Nearest filtering for quality 2.
	 */
	public void setImageQuality(int quality) {
		
		Texture.TextureFilter textureFilterMin = null;    
		Texture.TextureFilter textureFilterMax = null;
		
		PreferencesManager.getInstance().setImgQuality(quality);
		if(quality == 1) {                                                	                			
			Logger.debug("imgQuality == QUALITY_HIGH");			
			textureFilterMin = Texture.TextureFilter.Linear;                	                	
			textureFilterMax = Texture.TextureFilter.Linear;
		}
		else if(quality == 2) {
			Logger.debug("imgQuality == QUALITY_LOW");
			textureFilterMin = Texture.TextureFilter.Nearest;				
			textureFilterMax = Texture.TextureFilter.Nearest;
		}
	
		for(int i=0; i< sceneObjects.size(); i++) {  
			((LevelNode)sceneObjects.get(i)).getSprite().setFilter(textureFilterMin, textureFilterMax);	
		}
		for(int j=0; j<items.size(); j++) {
			CreatureActor model = (CreatureActor) items.get(j);
		}  	

	}

	public Cage getTheme() {
		return theme;
	}
	
	/**
	 * Adds the positions of actor and each of its ancestors to coords, which is changed in place
	 * and returned. Positions below the TileGrid are multiplied by worldView's scale; the
	 * positions of the grid and its ancestors are not. An actor at (10, 20) in a layer at (0, 0)
	 * inside a grid at (100, 0) with scale 0.5 gives (105, 10) from a start of (0, 0).
	 */
	public Vector2 localToStageCoords(Actor actor, Vector2 coords)
	{
		Actor current = actor;
		Actor parent;
		// positions are scaled by the world view's zoom until the world view itself is reached
		boolean preNode = true;
		while(current != null)
		{
			float x = current.getX();
			float y = current.getY();
			parent = current.getParent();
			if(current instanceof TileGrid)
				preNode = false;
			if(preNode)
			{
				x *= worldView.getScaleX();
				y *= worldView.getScaleY();
			}
			coords.x += x;
			coords.y += y;
			current = parent;
		}
		
		return coords;
	}
	
	/**
	 * TutorialListener subscribers, notified in the order they were added.
	 */
	private List listeners = new ArrayList();
	
	public void addListener(TutorialListener listener) {
		listeners.add(listener);
	}

	/**
	 * Calls each listener's onEvent on the current thread, in registration order.
	 */
	public void notifyListeners(int code, Object data, String extra)
	{
		for(int i = 0; i < listeners.size(); i++)
		{
			((TutorialListener)listeners.get(i)).onEvent(code, data, extra);
		}
	}
	
	/**
	 * Defers the same notification by posting a DeferredCallRunnable through MonsterGame instead
	 * of calling the listeners now.
	 */
	public void postNotify(final int code, final Object data, final String extra)
	{			
		MonsterGame.getInstance().post(new DeferredCallRunnable(this, code, data, extra));
	}
	public Group getHud() {
		return hudGroup;
	}
	
	public void setHud(Group hud) {
		hudGroup = hud;
	}
	
	/**
	 * Saves the session before the ad's store page takes the player out of the game.
	 */
	public void pauseForAd()
	{
		GameState.getSession().save();
	}

	/**
	 * Replaces any current ad icon with one built from the cached image for info.adId and places
	 * it in the HUD. When the advertised package is not installed and the ad has not been shown,
	 * it also registers a TimedTrigger of 3 that runs DeferredActionCallback.
	 */
	public void showAdIcon(AdInfo info)
	{
		String path = "/Android/data/com.calnoria.monstergame/.cache/.adcache/" + TextUtils.formatNumber(info.adId);
		// Called before loading, so the previous icon's texture is disposed before a new one
		// replaces the reference.
		hideAdIcon();
		adTexture = new Texture(Gdx.files.external(path));
		TextureRegion region = new TextureRegion(adTexture);
		region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		adIcon = new Button2(region);
		RegionLayout.positionFromRegion(adIcon, hintAtlas.findRegion("goalBgHint"));
		adIcon.setX(GameSettings.screenBuffer[1] - adIcon.getWidth()  - 5);
		// The net vertical shift is 45 * uiScale - 40: 5 at uiScale 1 and -13 at the debug uiScale
		// of 0.6.
		adIcon.moveBy(5 * uiScale, 45 * uiScale);
		adIcon.setY(adIcon.getY() - 40);
		Log.d("jsmith", "adIcom");
		adIcon.clickListener = new AlertListener(this, info);	
		hudGroup.addActor(adIcon);	
		
		boolean packageExists = MonsterGame.getInstance().activity.isPackageInstalled(info.packageName);
		boolean alreadyShown = AdManager.getInstance().isAdShown(info.adId);

		if(!packageExists && !alreadyShown)
		{
			TimedTrigger trigger = new TimedTrigger(3, new DeferredActionCallback(this, info));
			MonsterGame.getInstance().addUpdatable(trigger);
		}
			
	}

	/**
	 * Each step is skipped when its field is null, so this can run before any icon was ever shown.
	 */
	public void hideAdIcon()
	{
		if(adIcon != null)
		{
			adIcon.remove();
		}
		if(adTexture != null)
		{
			adTexture.dispose();
			adTexture = null;
		}
	}

	
	/**
	 * Touchability follows visibility, so a hidden icon cannot be tapped; nothing happens when no
	 * icon exists.
	 */
	public void setAdVisible(boolean visible)
	{
		if(adIcon != null)
		{
			adIcon.setVisible(visible);
			if(visible)
				adIcon.setTouchable(Touchable.enabled);
			else
				adIcon.setTouchable(Touchable.disabled);
		}
	}

	/**
	 * Registered with and removed from MonsterGame's updatables alongside syncTimer.
	 */
	private TimedTrigger adTimer = new TimedTrigger(1, true, true, new FarmSyncCallback(this));
	public void showAdInterstitial(AdInfo info)
	{
		// An interstitial is shown only while ads are not blocked and the stored impression count
		// for this ad is below info.fullscreenCount.
		if(info == null) return;
		
		if(GameState.adBlocked == false) {
			int impressionCount = PreferencesManager.getInstance().getAdShownCount(info.adId);
			
			if(impressionCount < info.fullscreenCount) {
				
				// The current impression count is passed to DialogAdvanceRunnable, which
				// MonsterGame runs later.
				MonsterGame.getInstance().runLater(new DialogAdvanceRunnable(this, info, impressionCount));
			}		
		}
	}
	/**
	 * Set on each touch-down to whether the pointer index is other than 0; the button argument is
	 * not consulted.
	 */
	private boolean isRightMouse = false;
	
	public boolean isRightMouseDown()
	{
		return isRightMouse;
	}
	
	/**
	 * Handles pinch zoom only; every other gesture returns false, so the stage still receives it.
	 */
	class ZoomGestureListener implements GestureDetector.GestureListener {

        Vector2 touchPoint;
		/**
		 * Scale captured at touch-down, so each zoom event scales from it rather than compounding
		 * on the previous event.
		 */
		float startZoom = minScale;
        float maxZoom = 1.4f;
        float minZoom = 0.3f;
        
		@Override
		public boolean touchDown(float x, float y, int pointer, int button) {
			startZoom = worldView.getScaleX();
			// The zoom centre is always the middle of the stage, whatever the touch position.
			touchPoint = new Vector2(getWidth()/2, getHeight()/2);
			isRightMouse = pointer != 0;
			return false;
		}

		@Override
		public boolean tap(float x, float y, int count, int button) {
			return false;
		}

		@Override
		public boolean longPress(float x, float y) {
			return false;
		}

		@Override
		public boolean fling(float velocityX, float velocityY, int button) {
			return false;
		}

		@Override
		public boolean pan(float x, float y, float deltaX, float deltaY) {
			return false;
		}

		@Override
		public boolean zoom(float initialDistance, float distance) {
			
			// The ratio of finger spread to its starting spread is applied to startZoom and
			// clamped to 0.3 through 1.4. From 0.9, spreading the fingers from 200 to 300 pixels
			// gives 1.35, and to 400 pixels gives 1.8, clamped to 1.4.
			float scale = startZoom * (distance / initialDistance);
			if(scale > maxZoom) scale = maxZoom;
			if(scale < minZoom) scale = minZoom;
			// At the lower bound the scale equals minZoom, so the view is left unchanged.
			boolean inBounds = scale > minZoom;
			
			if(inBounds)
			{
				float prevScaleX = worldView.getScaleX();
				float prevScaleY = worldView.getScaleY();
				// Where the zoom centre falls across the grid, as a fraction of its width and
				// height, measured before scaling.
				float zoomNormalizedX = (touchPoint.x - worldView.getX()) / worldView.getGridWidth();
				float zoomNormalizedY = (touchPoint.y - worldView.getY()) / worldView.getGridHeight();
				
				worldView.setScale(scale);
				
				// The stage point that the same fraction of the grid reaches, with the grid size
				// read after setScale. Moving the grid by the difference brings that point back
				// under the centre.
				float tx = worldView.getX() + zoomNormalizedX * worldView.getGridWidth();
				float ty = worldView.getY() + zoomNormalizedY * worldView.getGridHeight();
				
				// keep the zoom centre in place, or undo the zoom if the view would leave its bounds
				boolean canMove = worldView.isInBounds(touchPoint.x - tx, touchPoint.y - ty);
	            if(canMove)
	                worldView.moveBy(touchPoint.x - tx, touchPoint.y - ty);
	            else
	            {
	                worldView.setScaleX(prevScaleX);
	                worldView.setScaleY(prevScaleY);
	            }
			}
			
			// Returning true consumes the drag, so the stage does not also see it.
			return true;
		}

		@Override
		public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
			return false;
		}

		@Override
		public boolean panStop(float x, float y, int pointer, int button) {
			return false;
		}

		@Override
		public void pinchStop() {
		}
		
	}
	
	private boolean uiHidden = false;
	
	/**
	 * Unregisters the shop listener and timers before releasing resources, so none of them fire on
	 * a half-disposed stage. Any exception is printed and the remaining steps are skipped.
	 */
	public void dispose()
	{
		try  {
			ShopManager.getInstance().setListener((ShopManager.LoadListener) null);
			MonsterGame.getInstance().removeUpdatable(adTimer);
			MonsterGame.getInstance().removeUpdatable(syncTimer);
			
			uiAtlas.dispose();
			bgAtlas.dispose();
			uiSkin.dispose();
			// Clearing the input processor stops Gdx from sending events to this stage.
			Gdx.input.setInputProcessor(null);
			for(CreatureActor item : (ArrayList<CreatureActor>)items)
			{
				item.onIdle();
			}
			super.dispose();
		} catch(Exception e) {
			e.printStackTrace();
		}   
	
	}
	
	/**
	 * Resets every actor registered by addTintedActor to white at full opacity, then empties the
	 * list so each actor is restored once.
	 */
	public void restoreTintedActors()
	{
		for(int i = 0; i < tintedActors.size(); i++)
		{
			Actor a = (Actor)tintedActors.get(i);
			TextUtils.resetActor(a);
			a.setColor(1, 1, 1, 1);
		}
		
		tintedActors.clear();
	}
	
	public void addTintedActor(Actor a) { tintedActors.add(a); }
	
	/**
	 * Sends pending cage data, reward counters and unreceived gift ids to the server, or returns
	 * without a request when there is nothing to send.
	 */
	public void syncWithServer() {
		Logger.debug("callSyncCage");

		PreferencesManager.getInstance().getSyncBirds();
		PreferencesManager.getInstance().getSyncItems();
		
		JSONArray giftIds = null;   
		SparseArray themeGifts = GameState.getInstance().playerData.userGifts;
		// Walks every theme's gift list in the SparseArray. giftIds stays null unless some gift
		// has received equal to 0, and that null is part of the nothing-to-send test.
		if(themeGifts != null) {
			for(int c = 0; c < themeGifts.size(); c++) {
				
				ArrayList gifts = (ArrayList) themeGifts.get(themeGifts.keyAt(c));
				for(int i=0; i<gifts.size(); i++) {				
					if( ((Gift)gifts.get(i)).received == 0 ) {  				
						if(giftIds == null) { 
							giftIds = new JSONArray();
						}
						giftIds.put(((Gift)gifts.get(i)).id); 
					}	
				}
			}
		}
		
		String breedingString = PreferencesManager.getInstance().getSyncCageData();
		// Nothing is sent when the cage data string is empty, all four reward counters are 0 and
		// there are no unreceived gifts.
		if(breedingString.equals("") && ResourceRewardManager.getInstance().coins == 0 && ResourceRewardManager.getInstance().feathers == 0
			&& ResourceRewardManager.getInstance().exp == 0 && ResourceRewardManager.getInstance().food == 0 && giftIds == null) {
			return;
		}
		
		// ServerApi.sync takes coins, exp, feathers and food in that order, which differs from the
		// order of the check above; RequestCallback receives the reply.
		ServerApi.sync( breedingString, ResourceRewardManager.getInstance().coins, ResourceRewardManager.getInstance().exp, ResourceRewardManager.getInstance().feathers, 
			ResourceRewardManager.getInstance().food, giftIds, new RequestCallback(this));
	}
	
	/**
	 * Returns the first Parrot copy in itemIds with the given id, or null.
	 */
	public Parrot findItemInfo(String itemId) {
		Parrot d = null;
		for(int i=0; i<itemIds.size(); i++) {
			d = (Parrot) itemIds.get(i);
			if(d.id.equals(itemId)) {
				return d;
			}
		}
		return null;
	}
	
	/**
	 * Empties the stage's creatures, scene nodes, goal nodes, object manager and quest list.
	 */
	public void clearAll()
	{
		itemIds.clear();
		// removeItem drops index 0 each time, so the loop ends when items is empty. itemIds was
		// cleared above, so removeItem finds no entries to match.
		while(items.size() != 0) {
			removeItem((CreatureActor)items.get(0));
		}
		// No statement in this loop shrinks sceneObjects, so worldView.removeBuilding has to take
		// the node out of it for the loop to end.
		while(sceneObjects.size() != 0) {
			worldView.removeBuilding((LevelNode)sceneObjects.get(0));
		}
		// Goal nodes are taken off goalObjects here directly, right after leaving the grid.
		while(goalObjects.size() != 0) {
			worldView.removeBuilding((LevelNode)goalObjects.get(0));			
			goalObjects.remove(goalObjects.get(0));
		}
		
		
		objectManager.clear();
		
		// A fresh list replaces quests, and activeQuest is cleared with it.
		quests = new ArrayList();
		activeQuest = null;
	}
	
	/**
	 * Rebuilds itemIds and pendingItems from scratch, dropping any stale entries. Each creature in
	 * items gets a Parrot copy, and each building-type node in sceneObjects gets a FarmItem copy.
	 */
	public void refreshLists() {
		
		itemIds.clear();
		pendingItems.clear();
		for(int i=0; i<items.size(); i++) {
			itemIds.add(((CreatureActor)items.get(i)).getRoute().copy());
		}
		for(int i=0; i<sceneObjects.size(); i++) {
			FarmItem item = ((LevelNode)sceneObjects.get(i)).data;
			if(item.type.equals(FarmItem.TYPE_BUILDING)) {
				pendingItems.add(item.copy());			
			}
		}
	}   	
	
	/**
	 * The centre getters give HUD widget centres in stage space: the HUD's position plus the
	 * widget's position plus half its size. A HUD at (0, 0) with a slider at x 100 and width 200
	 * gives 200. They use unscaled sizes.
	 */
	public float getSliderCenterX()
	{
		return getHud().getX() + levelSlider.getX() + levelSlider.getWidth() / 2.0f;
	}
	
	public float getSliderCenterY()
	{
		return getHud().getY() + levelSlider.getY() + levelSlider.getHeight() / 2.0f;
	}
	
	public float getCoinCenterX()
	{
		return getHud().getX() + coinButton.getX() + coinButton.getWidth() / 2.0f;
	}
	
	public float getCoinCenterY()
	{
		return getHud().getY() + coinButton.getY() + coinButton.getHeight() / 2.0f;
	}
	
	public float getColumnCenterX()
	{
		return getHud().getX() + columnButton.getX() + columnButton.getWidth() / 2.0f;
	}
	
	public float getColumnCenterY()
	{
		return getHud().getY() + columnButton.getY() + columnButton.getHeight() / 2.0f;
	}
	
	public float getFoodCenterX()
	{
		return getHud().getX() + foodButton.getX() + foodButton.getWidth() / 2.0f;
	}
	
	public float getFoodCenterY()
	{
		return getHud().getY() + foodButton.getY() + foodButton.getHeight() / 2.0f;
	}
	
	/**
	 * Builds the HUD group, level bar, coin, column and food counters, camera and title widgets,
	 * fullscreen and settings menu, and goal widgets. Most widgets take their position and size
	 * from a hintAtlas region through RegionLayout.positionFromRegion. Actors added later draw
	 * above those added earlier.
	 */
	private void initHud()
	{
		setHud(new Group());

		// With the origin at the stage centre, the threefold scale tween in onUiAction grows the
		// HUD from the middle.
		getHud().setOriginX(getWidth()/ 2.0f);
		getHud().setOriginY(getHeight() / 2.0f);

		// updateLevelBar later replaces this 0 to 100 range with the current level's thresholds.
		levelSlider = new Slider(0, 100, 1, false, uiSkin, "progressbar-top-blue");
		levelSlider.setAnimateDuration(1.0f);
		levelSlider.setWidth(hintAtlas.findRegion("levelBarHint").packedWidth);
		levelSlider.setHeight(hintAtlas.findRegion("levelBarHint").packedHeight);
		RegionLayout.positionFromRegion(levelSlider, hintAtlas.findRegion("levelBarHint"));
		getHud().addActor(levelSlider);
		
		
		expLabel = new Label("EXP", uiSkin, "mouse-16", "white");
		RegionLayout.positionFromRegion(expLabel, hintAtlas.findRegion("levelBarHint"));
		expLabel.setSize(hintAtlas.findRegion("levelBarHint").packedWidth, hintAtlas.findRegion("levelBarHint").packedHeight);
		// Alignment 1 is Align.center in libGDX.
		expLabel.setAlignment(1);
		// Starts hidden and untouchable; it shares the level bar's region and shows the value over
		// the next threshold as text.
		expLabel.setVisible(false);
		expLabel.setTouchable(Touchable.disabled);
		
		
		expLabel.moveBy(10, 5);	
		
		levelSlider.addListener(new TooltipShowListener(this));
		 
		
		levelLabel = new Label("LEVEL", uiSkin, "mouse-28", "white");
		RegionLayout.positionFromRegion(levelLabel, hintAtlas.findRegion("levelTextHint"));
		levelLabel.setX(levelSlider.getX() - 18 * uiScale);
		levelLabel.setY(levelSlider.getY() - 7 * uiScale);
		levelLabel.setAlignment(1);
		
		coinButton = new Button(uiSkin, "top");
		RegionLayout.positionFromRegion(coinButton, hintAtlas.findRegion("coinBarHint"));
		getHud().addActor(coinButton);
		coinButton.setWidth(hintAtlas.findRegion("coinBarHint").packedWidth);
		coinButton.setHeight(hintAtlas.findRegion("coinBarHint").packedHeight);
		coinButton.addListener(new ShopOpenListener(this));
		
		Image coinIcon = new Image(uiSkin, "coin-icon");
		RegionLayout.positionFromRegion(coinIcon, hintAtlas.findRegion("coinIconHint"));
		getHud().addActor(coinIcon);
		coinIcon.setWidth(hintAtlas.findRegion("coinIconHint").packedWidth);
		coinIcon.setHeight(hintAtlas.findRegion("coinIconHint").packedHeight);

		 
		coinLabel = new Label("", uiSkin, "mouse-24", "white");
		coinLabel.setWidth(hintAtlas.findRegion("coinBarHint").packedWidth);
		coinLabel.setHeight(hintAtlas.findRegion("coinBarHint").packedHeight);
		RegionLayout.positionFromRegion(coinLabel, hintAtlas.findRegion("coinBarHint"));
		coinLabel.moveBy(0, -2 * uiScale);
		getHud().addActor(coinLabel);
		// Alignment 5 combines Align.center and Align.bottom.
		coinLabel.setAlignment(5);
		coinLabel.setTouchable(Touchable.disabled);
		

		columnButton = new Button(uiSkin, "top");
		RegionLayout.positionFromRegion(columnButton, hintAtlas.findRegion("columnBarHint"));
		getHud().addActor(columnButton);
		columnButton.setWidth(hintAtlas.findRegion("columnBarHint").packedWidth);
		columnButton.setHeight(hintAtlas.findRegion("columnBarHint").packedHeight);
		columnButton.addListener(new InfoOpenListener(this));
		
		Image columnIcon = new Image(uiSkin, "column-icon");
		RegionLayout.positionFromRegion(columnIcon, hintAtlas.findRegion("columnIconHint"));
		getHud().addActor(columnIcon);
		columnIcon.setWidth(hintAtlas.findRegion("columnIconHint").packedWidth);
		columnIcon.setHeight(hintAtlas.findRegion("columnIconHint").packedHeight);

		columnLabel = new Label("", uiSkin, "mouse-24", "white");
		RegionLayout.positionFromRegion(columnLabel, hintAtlas.findRegion("columnBarHint"));
		getHud().addActor(columnLabel);
		columnLabel.setTouchable(Touchable.disabled);
		columnLabel.moveBy(0, -2 * uiScale);
		columnLabel.setAlignment(5);

		columnLabel.setWidth(hintAtlas.findRegion("columnBarHint").packedWidth);
		columnLabel.setHeight(hintAtlas.findRegion("columnBarHint").packedHeight);

		foodButton = new Button(uiSkin, "top");
		RegionLayout.positionFromRegion(foodButton, hintAtlas.findRegion("foodBarHint"));
		getHud().addActor(foodButton);
		foodButton.setSize(hintAtlas.findRegion("foodBarHint").packedWidth, hintAtlas.findRegion("foodBarHint").packedHeight);
		foodButton.addListener(new DialogOpenListener(this));
		
		Image foodIcon = new Image(uiSkin, "food-icon");
		RegionLayout.positionFromRegion(foodIcon, hintAtlas.findRegion("foodIconHint"));
		getHud().addActor(foodIcon);
		foodIcon.setWidth(hintAtlas.findRegion("foodIconHint").packedWidth);
		foodIcon.setHeight(hintAtlas.findRegion("foodIconHint").packedHeight);
		
		foodLabel = new Label("", uiSkin, "mouse-24", "white");
		RegionLayout.positionFromRegion(foodLabel, hintAtlas.findRegion("foodBarHint"));
		getHud().addActor(foodLabel);
		foodLabel.setAlignment(5);
		foodLabel.setTouchable(Touchable.disabled);
		foodLabel.moveBy(0, -2 * uiScale);
		foodLabel.setWidth(hintAtlas.findRegion("foodBarHint").packedWidth);
		foodLabel.setHeight(hintAtlas.findRegion("foodBarHint").packedHeight);

		Image levelIcon = new Image(uiSkin, "level-icon");
		RegionLayout.positionFromRegion(levelIcon, hintAtlas.findRegion("levelIconHint"));
		getHud().addActor(levelIcon);
		
		Label levelNumber = new Label("Level", uiSkin, "boogaloo-22", "white");
		RegionLayout.positionFromRegion(levelNumber, hintAtlas.findRegion("levelHint"));
		getHud().addActor(levelNumber);
		levelNumber.setX(levelSlider.getX());
		levelNumber.moveBy(-8 * uiScale, -8 * uiScale);
		
		// On the matching small screen size the Level caption is made fully transparent rather
		// than removed, so the layout stays the same.
		if(GameSettings.screenBuffer[0] == smallScreenSizes[0][0]) levelNumber.getColor().a = 0;
		
		Button fotoButton = new Button(uiSkin, "camera");
		RegionLayout.positionFromRegion(fotoButton, hintAtlas.findRegion("fotoHint"));
		getHud().addActor(fotoButton);
		fotoButton.setWidth(hintAtlas.findRegion("fotoHint").packedWidth);
		fotoButton.setHeight(hintAtlas.findRegion("fotoHint").packedHeight);
		fotoButton.addListener(new FadeCaptureListener(this));
		
		titleButton = new Button(uiSkin, "top");
		RegionLayout.positionFromRegion(titleButton, hintAtlas.findRegion("titleHint"));
		getHud().addActor(titleButton);
		titleButton.setWidth(hintAtlas.findRegion("titleHint").packedWidth);
		titleButton.setHeight(hintAtlas.findRegion("titleHint").packedHeight);
		titleLabel = new Label("", uiSkin, "boogaloo-bold-24", "white");
		titleLabel.setWidth(hintAtlas.findRegion("titleHint").packedWidth);
		titleLabel.setHeight(hintAtlas.findRegion("titleHint").packedHeight);
		RegionLayout.positionFromRegion(titleLabel, hintAtlas.findRegion("titleHint"));
		getHud().addActor(titleLabel);
		titleLabel.setAlignment(5);
		titleLabel.setTouchable(Touchable.disabled);
		
		titleRegion = hintAtlas.findRegion("titleHint");
		titleIcon = new CageNameImage(titleRegion);
		RegionLayout.positionFromRegion(titleIcon, titleRegion, 0);

		titleRegion = uiAtlas.findRegion("fullscreenBtn");
		fullscreenButton = new Button2(titleRegion, uiAtlas.findRegion("fullscreenBtnPressed"));
		fullscreenButton.clickListener = new UiToggleListener(this);
		
		settingsButton = new Button(uiSkin, "settings");
		// Moved below its default position by its own height plus 10, before menuGroup's height is
		// measured from it.
		settingsButton.moveBy(0, -settingsButton.getHeight() - 10);
		settingsButton.addListener(new TopPanelListener(this));
		
		menuGroup.setWidth(fullscreenButton.getWidth());
		// Spans from the settings button's bottom to the fullscreen button's top. With
		// fullscreenButton at y 0 and height 60, and a 50-high settingsButton moved to -60, the
		// height is 120.
		menuGroup.setHeight(fullscreenButton.getY() - settingsButton.getY() + fullscreenButton.getHeight());
		
		menuGroup.setX(fotoButton.getX());
		menuGroup.setY(fotoButton.getY() - 40);
		
		// When screenBuffer[0] is 320, both menu buttons take the camera button's size.
		if(GameSettings.screenBuffer[0] == 320)
		{
			fullscreenButton.setWidth(fotoButton.getWidth());
			fullscreenButton.setHeight(fotoButton.getHeight());
			settingsButton.setWidth(fotoButton.getWidth());
			settingsButton.setHeight(fotoButton.getHeight());
		}
		
		if(GameConfig.debugEnabled && GameSettings.modeIndex != 2)   
		{
			titleRegion = uiAtlas.findRegion("specialOfferBtn");
			specialOfferButton = new Button2(titleRegion, uiAtlas.findRegion("specialOfferBtnPressed"));
			RegionLayout.positionFromRegion(specialOfferButton, titleRegion, 0);
			// Shown half transparent until the shop has loaded.
			if(ShopManager.loaded == false) specialOfferButton.getColor().a = 0.5f;
			
			specialOfferButton.clickListener = new GuardedClickListener(this);
		}
		
		initGoal();
		
		// Added after the counters, so these draw above them within the HUD.
		getHud().addActor(expLabel);
		getHud().addActor(levelLabel);
		getHud().addActor(titleIcon);
		
		// menuGroup joins the stage before the HUD group, so the HUD draws on top of it.
		addActor(menuGroup);
		
		menuGroup.addActor(fullscreenButton);
		menuGroup.addActor(settingsButton);
		
		if (GameConfig.debugEnabled && GameSettings.modeIndex != 2) {
			getHud().addActor(specialOfferButton);
		}
		
		getHud().setX(0);
		getHud().setY(0);
		
		addActor(getHud());
		
		// Only the ad at the last index of AdManager's collection is considered, and it is shown
		// only when the player's config allows ads.
		int adNumber = AdManager.getInstance().getAdCount();
		if(adNumber > 0)
		{
			AdInfo info = (AdInfo)AdManager.getInstance().getAds().valueAt(adNumber - 1);
			if(GameState.getInstance().playerData.config.adsShown == true)
				AdManager.getInstance().showAd(info);
		}
		
	}
	
	float goalX = 0;
	/**
	 * Creates the goal icon, background and text and lays them out hidden. They are added to the
	 * stage only while Analytics is not disabled.
	 */
	private void initGoal()
	{	   
		goalIcon = new Image(uiSkin, "goal-icon-mini");
		goalBg = new Image(uiSkin, "progressbar-bg-small");
		goalText = new Label("Progress", uiSkin, "boogaloo-20", "white");
		
		layoutGoal();
		 
		// Keeps the icon's laid-out x position.
		goalX = goalIcon.getX();
		
		if(!Analytics.getInstance().disabled) {
			addActor(goalBg);
			addActor(goalText);	
			addActor(goalIcon);
		} 
	}
	
	/**
	 * Restores each goal widget's scale, rotation, size, origin and position from its hintAtlas
	 * region. It then makes all three transparent and clears goalRevealed, so the goal can be
	 * faded in again.
	 */
	final void layoutGoal()
	{
		// goalBg and goalText are created in initGoal together with goalIcon, so checking the icon
		// covers all three.
		if(goalIcon != null)
		{
			goalIcon.setScaleX(1);
			goalIcon.setScaleY(1);
			goalIcon.setRotation(0);
			goalIcon.setSize(hintAtlas.findRegion("goalIconHint").packedWidth, hintAtlas.findRegion("goalIconHint").packedHeight);
			goalIcon.setOriginX(goalIcon.getWidth() / 2);
			goalIcon.setOriginY(goalIcon.getHeight() / 2);
			TextUtils.resetActor(goalIcon);
			RegionLayout.positionFromRegion(goalIcon, hintAtlas.findRegion("goalIconHint"), 0);
			
			goalBg.setScaleX(1);
			goalBg.setScaleY(1);
			goalBg.setRotation(0);
			goalBg.setSize(hintAtlas.findRegion("goalBgHint").packedWidth, hintAtlas.findRegion("goalBgHint").packedHeight);
			// The background's origin is its right edge, so scaling it grows and shrinks from the
			// right.
			goalBg.setOriginX(goalBg.getWidth());
			goalBg.setOriginY(goalBg.getHeight() / 2.0f);
			TextUtils.resetActor(goalBg);
			RegionLayout.positionFromRegion(goalBg, hintAtlas.findRegion("goalBgHint"), 0);
			
			goalText.setScaleX(1);
			goalText.setScaleY(1);
			goalText.setRotation(0);
			goalText.setSize(hintAtlas.findRegion("goalTextHint").packedWidth, hintAtlas.findRegion("goalTextHint").packedHeight);
			goalText.setOriginX(goalText.getWidth() / 2);
			goalText.setOriginY(goalText.getHeight() / 2);
			TextUtils.resetActor(goalText);
			RegionLayout.positionFromRegion(goalText, hintAtlas.findRegion("goalTextHint"), 0);
			
			goalIcon.getColor().a = 0;
			goalBg.getColor().a = 0;
			goalText.getColor().a = 0;
			goalRevealed = false;
		}
	}
	
	boolean goalRevealed = false;
	/**
	 * Posts an IntroAnimationRunnable through MonsterGame once all three goal widgets exist.
	 */
	public void fadeInGoal()
	{  
		if(goalIcon == null || goalText == null || goalBg == null) return;   
		
		MonsterGame.getInstance().post(new IntroAnimationRunnable(this));
	}
	
	/**
	 * Moves the level bar to currentLevel clamped between previousLevel and nextLevel, without
	 * changing the range or the labels; any exception is ignored.
	 */
	public void setExpProgress(long currentLevel, long nextLevel, long previousLevel, int level) {
	
		long value = currentLevel;
		try {
			if(value > nextLevel) value = nextLevel;
			if(value < previousLevel) value = previousLevel;
			
			levelSlider.setValue(value);

		}catch(Exception e) {
			
		}
	}
	
	/**
	 * Sets the range to the level's thresholds before the value, so the value is judged against
	 * the new range. With previousLevel 100, nextLevel 250 and currentLevel 300, the bar shows 250
	 * and expLabel reads 250/250.
	 */
	public void updateLevelBar(long currentLevel, long nextLevel, long previousLevel, int level)
	{
		levelSlider.setRange(previousLevel, nextLevel);
		
		long value = currentLevel;
		
		if(currentLevel > nextLevel) value = nextLevel;
		if(currentLevel < previousLevel) value = previousLevel;
		
		levelSlider.setValue(value);
		expLabel.setText(value + "/" + nextLevel);
		levelLabel.setText(String.valueOf(level));
	}
	
	TimedTrigger dialogTimer;
	
	/**
	 * Copies of building-type FarmItems, rebuilt by refreshLists and pruned by removeObject.
	 */
	private ArrayList pendingItems = new ArrayList();
	
	/**
	 * Runs a HUD show or hide animation for the actions ui_toggle, ui_visible and ui_invisible;
	 * other strings do nothing.
	 */
	public void onUiAction(String action) 
	{
		// Ignored while a HUD tween is running, so animations never overlap and uiHidden stays in
		// step with the screen.
		if(MonsterGame.getInstance().tweenManager.isTweening(getHud())) return;
		
		if(action.equals("ui_toggle"))
		{
			if(!uiHidden)
			{
				// Hiding scales the HUD up threefold about its centre origin and moves menuGroup
				// to x 0 and y its height minus 40; showing scales it back to 1 and moves the menu
				// to the negated offset.
				Tween.to(getHud(), 3, 0.3f)
				.scale(3, 3)
				.ease(Easing.easeIn)
				.start(MonsterGame.getInstance().tweenManager);
				
				Tween.to(menuGroup, 1, 0.3f)
				.moveTo(0, menuGroup.getHeight() - 40)
				.ease(Easing.easeInOut)
				.start(MonsterGame.getInstance().tweenManager);
				
				uiHidden = true;
			}
			else
			{   
				Tween.to(getHud(), 3, 0.3f)
				.scale(1, 1)
				.ease(Easing.easeOut)
				.start(MonsterGame.getInstance().tweenManager);
				
				Tween.to(menuGroup, 1, 0.3f)
				.moveTo(0, -menuGroup.getHeight() + 40)
				.ease(Easing.easeInOut)
				.start(MonsterGame.getInstance().tweenManager);
				
				uiHidden = false;
			}
		}
		else if(action.equals("ui_visible"))
		{
			// The sequence runs its three tweens one after another: the HUD back to normal scale,
			// the menu to minus the fullscreen button's height, then the fullscreen button fading
			// in.
			TweenManager.createSequence()
			.append(Tween.to(getHud(), 3, 0.3f)
				.scale(1, 1)
				.ease(Easing.easeIn))
			.append(Tween.to(menuGroup, 1, 0.3f)
				.moveTo(0, -fullscreenButton.getHeight())
				.ease(Easing.easeInOut))
			.append(Tween.to(fullscreenButton, 4, 0.3f)
				.alpha(1)
				.ease(Easing.easeInOut))
				
			.start(MonsterGame.getInstance().tweenManager);
				
			uiHidden = false;
			// The menu accepts touches again only through ui_visible, and ui_invisible makes it
			// untouchable, so hidden buttons cannot be tapped.
			menuGroup.setTouchable(Touchable.enabled);
		}
		else if(action.equals("ui_invisible"))
		{
			TweenManager.createSequence()
			.append(Tween.to(getHud(), 3, 0.3f)
				.scale(3, 3)
				.ease(Easing.easeIn))
			.append(Tween.to(menuGroup, 1, 0.3f)
				.moveTo(0, fullscreenButton.getHeight())
				.ease(Easing.easeInOut))
			.append(Tween.to(fullscreenButton, 4, 0.3f)
				.alpha(0)
				.ease(Easing.easeInOut))
				
			.start(MonsterGame.getInstance().tweenManager);
				
			uiHidden = true;
			menuGroup.setTouchable(Touchable.disabled);
		}
	}

	
}
