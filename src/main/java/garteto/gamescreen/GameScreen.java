/*
 * Runs the farm view as a libGDX Screen. It owns the GameStage, draws the stage and then the
 * registered particle effects each frame, and loads cages (the player's own or a friend's) into
 * the stage. openMap and openMapWithCallback decide whether a cage must first be fetched from the
 * server or can be loaded at once; they then post GameLoader or FriendCageLoader, whose callbacks
 * lead into loadLevel. loadLevel clears the stage, swaps the map atlases when the map name
 * changes, loads item packs, and builds items and creatures. It then puts each creature in its
 * habitat or breeding quest and sets the theme, music and hints. The remaining methods are caches
 * of textures, atlases and assets keyed by path. On a failed external load they delete the cached
 * files and show an error.
 */
package garteto.gamescreen;

import android.os.Environment;
import android.util.Log;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.socialin.android.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import garteto.breeding.BreedingScreen;
import garteto.breeding.GiftPanel;
import garteto.breeding.HelpIconActor;
import garteto.breeding.LevelNode;
import garteto.assets.AssetLoader;
import garteto.assets.LoadedAsset;
import garteto.util.GameSettings;
import garteto.common.Constants;
import garteto.common.DelayedTask;
import garteto.common.ErrorFormatter;
import garteto.creatures.CreatureActor;
import garteto.creatures.WanderingCreature;
import garteto.creatures.AnimalCreature;
import garteto.database.GameDatabase;
import garteto.game.CageDataStore;
import garteto.game.GameState;
import garteto.game.PreferencesManager;
import garteto.game.RandomSpawnManager;
import garteto.game.ShopManager;
import garteto.menu.ActionMenu;
import garteto.data.Cage;
import garteto.data.FarmItem;
import garteto.data.Parrot;
import garteto.data.SceneNode;
import garteto.data.SpriteRegistry;
import garteto.data.Stats;
import garteto.data.UserProfile;
import garteto.server.ServerApi;
import garteto.render.BackgroundAtlas;
import garteto.u.ResourceLoader;
import garteto.stage.GameStage;

/**
 * Implements Constants, which supplies SCREEN_SIZES for the "$" path resolution below.
 */
public class GameScreen implements Screen, Constants
{
    public static boolean skipPreload;
    // Whether a friend help on the visited farm was reported yet; a friend's cage load clears it.
    public static boolean loaded;
    /**
     * Set by the constructor to the most recently built screen; loadLevel calls getDensityAtlas
     * through it.
     */
    public static GameScreen instance;
    public Music music;
    /**
     * Created once, on the first show(). The other methods that touch it assume show() has already
     * run.
     */
    private GameStage stage;
    private SpriteRegistry level;
    /**
     * A 32x32 solid white region, built in show().
     */
    TextureAtlas.AtlasRegion whiteRegion;
    private BackgroundAtlas backgroundAtlas;
    /**
     * Drawn on top of the stage in render; addEffect and removeEffect keep it free of duplicates.
     */
    private ArrayList<ParticleEffect> particleEffects;
    /**
     * Gets the regions nota1 to nota3 from the stage's UI atlas at the end of every completed
     * loadLevel.
     */
    public ArrayList<TextureAtlas.AtlasRegion> notaRegions;
    /**
     * Item pack atlases keyed by pack name; filled in loadLevel, then disposed and cleared by
     * disposeAtlases on a map change.
     */
    public HashMap<String, TextureAtlas> itemAtlases;
    /**
     * Creature atlases keyed by birdTypeId as a string; filled by loadCreature, then disposed and
     * cleared by disposeAtlases.
     */
    public HashMap<String, TextureAtlas> birdAtlases;
    /**
     * Internal-file atlases from getAtlas, kept for the life of the screen.
     */
    public HashMap<String, TextureAtlas> atlasCache;
    /**
     * External-file atlases from getExternalAtlas, keyed by path.
     */
    public HashMap<String, TextureAtlas> externalAtlases;
    /**
     * Cache for loadAsset. disposeAtlases clears it, and removeAsset drops single entries; neither
     * one disposes the entries.
     */
    public HashMap<String, LoadedAsset> assets;
    public HashMap textCache;
    /**
     * Cache for getTexture; it only ever holds textures that loaded successfully.
     */
    public HashMap<String, Texture> textures;
    /**
     * Cache for getDensityAtlas, keyed by the unresolved path that still contains "$".
     */
    public HashMap<String, TextureAtlas> packAtlases;
    /**
     * Cache for getGeneTexture, keyed by gene id. A failed load stores a placeholder texture here.
     */
    private HashMap<Integer, Texture> geneTextures;
    /**
     * True from construction until the first loadLevel finishes, and again while each loadLevel
     * runs. An early return from loadLevel leaves it true.
     */
    public boolean loading;
    /**
     * Drained in insertion order by PendingMapCallback.onLoaded.
     */
    private ArrayList<Runnable> pendingActions;
    /**
     * The last cage that loadLevel carried to the end. Its mapName decides whether map atlases are
     * swapped; it is null before the first load, so that load disposes nothing.
     */
    private Cage currentMap;
    /**
     * This and the two loaders below are single reused instances. The target field of a loader
     * must be set before it is posted.
     */
    PendingMapCallback pendingMapCallback;
    GameLoader gameLoader;
    FriendCageLoader friendCageLoader;
    /**
     * Created lazily by getPlaceholderTexture and shared by every failed getTexture call.
     */
    private Texture placeholderTexture;
    
    static {
        GameScreen.skipPreload = false;
    }
    
    /**
     * The callback that openMap hands on. When it runs, it hides the progress indicator, applies
     * the stored image quality and runs the queued actions.
     */
    class PendingMapCallback implements LoadCallback
    {
        private UserProfile pendingMap;
        
        private PendingMapCallback() {
        }
        
        public void onLoaded() {
            MonsterGame.getInstance().helper.hideProgress();
            GameStage.instance.setImageQuality(PreferencesManager.getInstance().getImgQuality(1));
            if (GameScreen.this.pendingActions.size() > 0) {
                // runs every action queued while the map was loading
                while (GameScreen.this.pendingActions.size() > 0) {
                    // The action is removed before it runs, so an action that queues another one
                    // still has that one run by this loop.
                    GameScreen.this.pendingActions.remove(0).run();
                }
            }
        }
        
        public void setPendingMap(final UserProfile pendingMap) {
            this.pendingMap = pendingMap;
        }
    }
    
    /**
     * Loads a friend's cage in visiting mode; its target must be a cage of the viewed profile.
     */
    class FriendCageLoader implements Runnable
    {
        Cage target;
        final GameScreen gameScreen = GameScreen.this;
        
        private FriendCageLoader() {
        }
        
        @Override
        public void run() {
            Logger.info("loading friend cage");
            // Mode 2 marks a visit. loadLevel reads it to hide the ad, select via selectGod and
            // work out friend help.
            GameSettings.modeIndex = 2;
            // The static ServerApi fields are set from the viewed profile and the target cage
            // before the request is sent.
            ServerApi.userId = GameState.getInstance().player.activeProfile.userId;
            ServerApi.cageId = this.target.id;
            ServerApi.requestCages(0, new FriendCageMapCallback(this));
        }
    }
    
    /**
     * Loads one of the player's own cages. If the cage's resources are not ready yet, they are
     * loaded asynchronously first; otherwise the retry task is posted to the game thread.
     */
    class GameLoader implements Runnable
    {
        Cage target;
        final GameScreen gameScreen = GameScreen.this;
        
        private GameLoader() {
        }
        
        @Override
        public void run() {
            // Mode 1 marks the player's own farm. loadLevel uses it for ad visibility, selectCage
            // and the save task.
            GameSettings.modeIndex = 1;
            if (!this.target.resourcesLoaded) {
                ResourceLoader.loadCageResourcesAsync(this.target, new UserCageCallback2(this), null);
            }
            else {
                MonsterGame.getInstance().postRunnable(new UserCageRetryTask(this));
            }
        }
    }
    
    /**
     * Only creates empty caches and the reused loader objects; the stage and the first load wait
     * for show().
     */
    public GameScreen() {
        this.backgroundAtlas = new BackgroundAtlas();
        this.particleEffects = new ArrayList<ParticleEffect>();
        this.notaRegions = new ArrayList<TextureAtlas.AtlasRegion>();
        this.itemAtlases = new HashMap<String, TextureAtlas>();
        this.birdAtlases = new HashMap<String, TextureAtlas>();
        this.atlasCache = new HashMap<String, TextureAtlas>();
        this.externalAtlases = new HashMap<String, TextureAtlas>();
        this.assets = new HashMap<String, LoadedAsset>();
        this.textCache = new HashMap();
        this.textures = new HashMap<String, Texture>();
        this.packAtlases = new HashMap<String, TextureAtlas>();
        this.geneTextures = new HashMap<Integer, Texture>();
        this.loading = true;
        this.pendingActions = new ArrayList<Runnable>();
        this.currentMap = null;
        this.pendingMapCallback = new PendingMapCallback();
        this.gameLoader = new GameLoader();
        this.friendCageLoader = new FriendCageLoader();
        GameScreen.instance = this;
    }
    
    /**
     * Acts and draws the stage, then draws each non-null effect with the same batch, so effects
     * appear above all actors. ParticleEffect.draw with delta also advances the effect.
     */
    @Override
    public void render(final float delta) {
        this.stage.act(delta);
        this.stage.draw();
        for (int i = 0; i < this.particleEffects.size(); ++i) {
            final ParticleEffect particleEffect = this.particleEffects.get(i);
            if (particleEffect != null) {
                // Stage.draw ends its batch, so the batch has to be begun again before each effect
                // is drawn.
                this.stage.getBatch().begin();
                particleEffect.draw(this.stage.getBatch(), delta);
                this.stage.getBatch().end();
            }
        }
    }
    
    @Override
    public void resize(final int width, final int height) {
    }
    
    /**
     * The first call builds the stage from screenBuffer and the level, starts the first cage load
     * through refresh, and makes the white region. Later calls only give input back to the
     * existing stage.
     */
    @Override
    public void show() {
        if (this.stage == null) {
            this.stage = new GameStage(GameSettings.screenBuffer[1], GameSettings.screenBuffer[0], this.level, false, this);
            this.stage.levelInfo = MonsterGame.getInstance().levelInfo;
            this.refresh();
            final Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            this.whiteRegion = new TextureAtlas.AtlasRegion(new Texture(pixmap), 0, 0, 32, 32);
            // The Texture keeps its own copy of the pixels, so the pixmap can be freed right
            // after.
            pixmap.dispose();
            PreferencesManager.getInstance().setBreededFcrName(PreferencesManager.getInstance().getBreededFcrName());
        }
        else {
            Gdx.input.setInputProcessor(this.stage.inputProcessor);
        }
    }
    
    /**
     * With a null profile and a null cage id, openMapWithCallback reaches its last branch and
     * reloads the current cage; the game state is then reloaded as well.
     */
    public void refresh() {
        this.openMap((UserProfile)null, (String)null);
        GameState.getInstance().reload();
    }
    
    public void openMap(final UserProfile pendingMap, final String cageId) {
        this.pendingMapCallback.setPendingMap(pendingMap);
        this.openMapWithCallback(pendingMap, cageId, this.pendingMapCallback);
    }
    
    /**
     * The contains check keeps an effect from being drawn twice per frame.
     */
    public void addEffect(final ParticleEffect particleEffect) {
        if (!this.particleEffects.contains(particleEffect)) {
            this.particleEffects.add(particleEffect);
        }
    }
    
    public void removeEffect(final ParticleEffect particleEffect) {
        if (this.particleEffects.contains(particleEffect)) {
            this.particleEffects.remove(particleEffect);
        }
    }
    
    /**
     * Disposes and forgets every creature and item atlas, so loadCreature and loadLevel build them
     * again for the new map. Assets are only dropped from the map, not disposed.
     */
    private void disposeAtlases() {
        final Iterator<TextureAtlas> iterator = this.birdAtlases.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().dispose();
        }
        this.birdAtlases.clear();
        final Iterator<TextureAtlas> iterator2 = this.itemAtlases.values().iterator();
        while (iterator2.hasNext()) {
            iterator2.next().dispose();
        }
        this.itemAtlases.clear();
        this.assets.clear();
    }
    
    /**
     * Builds the whole stage for one cage. It clears the stage, sets ad and selection by mode,
     * swaps map atlases on a map change, then loads item packs and builds items with friend-help
     * requests. Next it loads every creature and places each one in its habitat or breeding quest.
     * Theme, music, hints, saving, syncing and dialogs come last. A pack or creature load failure
     * returns early, with loading still true and currentMap unchanged.
     */
    public void loadLevel(final Cage cage, final boolean reload) {
        Logger.info("textures", "Start--------------------------");
        Logger.info("textures", "Birds: " + this.birdAtlases.size());
        Logger.info("textures", "Items: " + this.itemAtlases.size());
        Logger.info("textures", " ");
        this.loading = true;
        this.stage.clearAll();
        final String currentCageId = GameState.getInstance().getCurrentCage().id;
        // On the player's own farm the ad shows only on the default map. A visit always hides it
        // and selects the cage through selectGod instead of selectCage.
        if (GameSettings.modeIndex == 1) {
            if (cage.mapName.equals(Cage.DEFAULT_KEY)) {
                this.stage.setAdVisible(true);
            }
            else {
                this.stage.setAdVisible(false);
            }
            GameState.getInstance().player.selectCage(cage.id);
        }
        else {
            this.stage.setAdVisible(false);
            GameState.getInstance().player.selectGod(cage.id);
        }
        // The background and map-item atlases are replaced only when the map name differs from the
        // last completed load. Reloading the same map keeps them.
        if (this.currentMap != null && !this.currentMap.mapName.equals(cage.mapName)) {
            GameStage.instance.bgAtlas.dispose();
            if (GameStage.instance.mapItemsAtlas != null) {
                GameStage.instance.mapItemsAtlas.dispose();
            }
            this.disposeAtlases();
            // The grid stays; only what stood on its tiles goes.
            for (final SceneNode[] column : GameStage.instance.worldView.tiles) {
                for (final SceneNode node : column) {
                    node.actor = null;
                }
            }
            // These cache entries are removed so that the getDensityAtlas calls below build fresh
            // atlases instead of returning disposed ones.
            this.packAtlases.remove("gfx/map_items_game_$/" + this.currentMap.mapName + "/pack");
            this.packAtlases.remove("gfx/bg_$/" + cage.mapName + "/bg.atlas");
            GameStage.instance.bgAtlas = instance.getDensityAtlas("gfx/bg_$/" + cage.mapName + "/bg.atlas");
            GameStage.instance.worldView.loadBackground(GameStage.instance.bgAtlas, this.resolveDensityPath("gfx/bg_$/" + cage.mapName + "/"), cage.mapName);
            GameStage.instance.mapItemsAtlas = instance.getDensityAtlas("gfx/map_items_game_$/" + cage.mapName + "/pack");
            // The shop region follows the map; its filtered lists are rebuilt only when the region
            // actually changes.
            if (!ShopManager.getInstance().getRegion().equals(cage.mapName)) {
                ShopManager.getInstance().setRegion(cage.mapName);
                ShopManager.getInstance().updateFilteredLists();
            }
        }
        for (final Cage.CageItem cageItem : cage.itemPacks.values()) {
            // Each pack is loaded once per pack name (the items' packId) and reused until disposeAtlases clears the map
            // on a map change.
            if (!this.itemAtlases.containsKey(cageItem.name)) {
                TextureAtlas atlas;
                // Embedded packs come from internal assets under the locale prefix, the others
                // from the external cache folder.
                if (cageItem.embed) {
                    Logger.info("path: " + GameSettings.locale + cageItem.path + "/pack");
                    atlas = new TextureAtlas(Gdx.files.internal(GameSettings.locale + cageItem.path + "/pack"));
                }
                else {
                    try {
                        atlas = new TextureAtlas(Gdx.files.external("/Android/data/com.calnoria.monstergame/.cache/" + cageItem.path + "/pack"));
                    }
                    catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                        unsatisfiedLinkError.printStackTrace();
                        ResourceLoader.deleteRecursively(new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.calnoria.monstergame/.cache/" + cageItem.path));
                        MonsterGame.getInstance().showError(3, ErrorFormatter.describe(unsatisfiedLinkError), true);
                        return;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        ResourceLoader.deleteRecursively(new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.calnoria.monstergame/.cache/" + cageItem.path));
                        MonsterGame.getInstance().showError(3, ErrorFormatter.describe(ex), true);
                        return;
                    }
                }
                this.itemAtlases.put(cageItem.name, atlas);
            }
        }
        // Only during a visit. The value passed is the current time in seconds minus
        // config.friendHelpDate; help may be requested while the database count for it is below
        // friendHelpCount.
        boolean canRequestHelp = false;
        if (GameSettings.modeIndex == 2) {
            canRequestHelp = (GameDatabase.getInstance().countFriendHelp(System.currentTimeMillis() / 1000L - GameState.getInstance().player.config.friendHelpDate) < GameState.getInstance().player.config.friendHelpCount);
        }
        // Counts help icons on the default map during a visit. Only the first
        // friendHelpHabitatCount of them request help; for example, with a limit of 2 and five
        // icons, icons 1 and 2 request help and 3 to 5 do not.
        int helpCount = 0;
        for (final FarmItem farmItem : cage.items) {
            try {
                final LevelNode object = this.stage.createObject(farmItem, this.itemAtlases.get(farmItem.packId));
                if (GameSettings.modeIndex == 2 && cage.mapName.equals(Cage.DEFAULT_KEY) && object instanceof HelpIconActor) {
                    ++helpCount;
                    if (canRequestHelp && helpCount <= GameState.getInstance().player.config.friendHelpHabitatCount) {
                        ((HelpIconActor)object).requestHelp();
                    }
                }
            }
            catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
                MonsterGame.getInstance().showError(3, ErrorFormatter.describe(ex), true);
                ResourceLoader.deleteRecursively(new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.calnoria.monstergame/.cache/" + "items"));
                Logger.warn("item id: " + farmItem.itemId + " packId: " + farmItem.packId);
            }
        }
        // the rest of the level is only set up when every creature could be loaded
        final Iterator creatures = cage.creatures.iterator();
        while (creatures.hasNext()) {
            if (this.loadRegisteredCreature((Parrot)creatures.next(), null, false) == null) {
                return;
            }
        }
        // Help icons get their colour reset after every item and creature exists.
        for (int i = 0; i < this.stage.getSceneObjects().size(); ++i) {
            if (this.stage.getSceneObjects().get(i) instanceof HelpIconActor) {
                ((HelpIconActor)this.stage.getSceneObjects().get(i)).resetColor();
            }
        }
        // Pairs every scene object with every registered creature whose route names that object's
        // userItemId as habitat. Stage 1 creatures are only logged, since loadCreature already
        // gave them to the active task. The others get the habitat set when it is a HelpIconActor.
        // They go into the breeding quest of the first Stats entry naming them as first or second
        // id, or into the habitat node when no entry names them.
        for (int j = 0; j < this.stage.sceneObjects.size(); ++j) {
            for (int k = 0; k < this.stage.getItems().size(); ++k) {
                if (((LevelNode)this.stage.sceneObjects.get(j)).data.userItemId.equals(((CreatureActor)this.stage.getItems().get(k)).getRoute().habitatId)) {
                    if (((CreatureActor)this.stage.getItems().get(k)).getRoute().stage == 1) {
                        Log.d("my", "egg if userBirdId=" + ((CreatureActor)this.stage.getItems().get(k)).getRoute().userBirdId + ";stage=" + ((CreatureActor)this.stage.getItems().get(k)).getRoute().stage);
                    }
                    else {
                        if (this.stage.sceneObjects.get(j) instanceof HelpIconActor) {
                            ((AnimalCreature)this.stage.getItems().get(k)).setHabitat((HelpIconActor)this.stage.sceneObjects.get(j));
                        }
                        else {
                            Log.d("my", "item is not habitat actor user_item_id=" + ((LevelNode)this.stage.sceneObjects.get(j)).data.userItemId);
                        }
                        final ArrayList cageStats = cage.stats;
                        final int userBirdId = Integer.valueOf(((CreatureActor)this.stage.getItems().get(k)).getRoute().userBirdId);
                        Stats stats = null;
                        // The first matching Stats entry wins, so a creature listed in two entries
                        // joins only the first quest.
                        for (int l = 0; l < cageStats.size(); ++l) {
                            if (((Stats)cageStats.get(l)).firstId == userBirdId || ((Stats)cageStats.get(l)).secondId == userBirdId) {
                                stats = (Stats)cageStats.get(l);
                                break;
                            }
                        }
                        if (stats == null) {
                            ((LevelNode)this.stage.sceneObjects.get(j)).addActor((Actor)this.stage.getItems().get(k));
                        }
                        else {
                            final BreedingScreen question = this.stage.findQuestById(String.valueOf(stats.questId));
                            question.addActor((Actor)this.stage.getItems().get(k));
                            question.addItem((AnimalCreature)this.stage.getItems().get(k), stats);
                        }
                    }
                }
            }
        }
        // musicName holds the previous theme's music. After setTheme, it is passed as the old
        // music only when a theme is set, and otherwise an empty string is passed.
        String musicName = "";
        if (this.stage.theme == null) {
            musicName = "";
        }
        else {
            musicName = this.stage.theme.music;
        }
        this.stage.setTheme(cage);
        String oldMusic = "";
        if (this.stage.theme == null) {
            oldMusic = "";
        }
        else {
            oldMusic = musicName;
        }
        this.stage.setThemeMusic(oldMusic, cage.music, GameState.getInstance().getCurrentCage().mapName);
        for (int i = 1; i <= 3; ++i) {
            this.notaRegions.add(this.stage.uiAtlas.findRegion("nota" + i));
        }
        // Cleared before the post-load steps, so the dialogs and tasks below see a finished level.
        this.loading = false;
        Logger.info("textures", "End--------------------------");
        Logger.info("textures", "Birds: " + this.birdAtlases.size());
        Logger.info("textures", "Items: " + this.itemAtlases.size());
        Logger.info("textures", " ");
        RandomSpawnManager.getInstance();
        // Only the player's own cage is saved, on the UI thread.
        if (GameSettings.modeIndex == 1) {
            MonsterGame.getInstance().runOnUiThread(new CageSaveTask(this, cage));
        }
        ActionMenu.currentMode = 0;
        // The owner's cage gets its map quest, its stored objects and owner hints. Visitors get the
        // stored objects and visitor hints.
        if (GameState.getInstance().player.userId.equals(cage.ownerId)) {
            this.stage.addQuestById(cage.mapName);
            this.stage.addObjects(CageDataStore.getInstance().objects);
            this.stage.hintManager.showMainMenu();
        }
        else {
            this.stage.addObjects(CageDataStore.getInstance().objects);
            this.stage.hintManager.showHomeMenu();
        }
        // The current cage is stored with this map name only when its id is already among the
        // store's user ids.
        if (CageDataStore.getInstance().getUserIds().indexOf(GameState.getInstance().getCurrentCage().id) != -1) {
            CageDataStore.getInstance().storeCage(GameState.getInstance().getCurrentCage().id, cage.mapName);
        }
        // An empty string means there is nothing to sync; any other value is sent to the server.
        final String syncCageData = PreferencesManager.getInstance().getSyncCageData();
        if (!syncCageData.equals("")) {
            ServerApi.syncCageData(syncCageData, new ClearSessionCallback(this));
        }
        // Set only here, after every early return is past, so the next load compares against the
        // last map that loaded completely.
        this.currentMap = cage;
        if (!PreferencesManager.getInstance().isShowGooglePlusRestoreDialog()) {
            MonsterGame.getInstance().helper.showRestoreDialog();
        }
        // The connect dialog needs all of these: it has not been shown yet, there are at least
        // five logins, the sign-in feature is enabled and the activity's API client is not
        // connected.
        if (!PreferencesManager.getInstance().isShowGooglePlusConnectDialog() && GameState.getInstance().loginCount >= 5 && MonsterGame.getInstance().activity.gplusEnabled && !MonsterGame.getInstance().activity.gameHelper.getApiClient().isConnected()) {
            MonsterGame.getInstance().runOnUiThread(new ShowDialogTask(this));
        }
        MonsterGame.getInstance().ready = true;
        // Online and with the config flag set, a listener runs after a 5-second delay.
        if (!GameState.offline && GameState.getInstance().player.config.tapjoyPlacementShown) {
            final DelayedTask delayedTask = new DelayedTask(5.0f, new CageFinishedListener(this));
            MonsterGame.getInstance().postRunnable(delayedTask);
        }
    }
    
    /**
     * Picks one of three paths. Another user's profile is made active and its cage is loaded as a
     * visit, with a fetch first if the profile has no cages or the cage's data is not loaded. A
     * different cage of the player's own is loaded directly or fetched first. Anything else,
     * including a null cageId or the current cage's id, reloads the current cage.
     */
    public void openMapWithCallback(final UserProfile targetProfile, final String cageId, final LoadCallback loadCallback) {
        // A profile with the player's own userId skips this branch and is handled as an own cage.
        if (targetProfile != null && !targetProfile.userId.equals(GameState.getInstance().player.userId)) {
            GameState.getInstance().player.activeProfile = targetProfile;
            if (targetProfile.cages == null) {
                // The progress indicator shown here is hidden again by
                // PendingMapCallback.onLoaded.
                MonsterGame.getInstance().helper.showProgress("", true);
                ServerApi.fetchCage(targetProfile.userId, cageId, new CageDataCallback(this, targetProfile, cageId));
            }
            else {
                this.friendCageLoader.target = targetProfile.getCage(cageId);
                MonsterGame.getInstance().helper.showProgress("", true);
                if (this.friendCageLoader.target.dataLoaded) {
                    MonsterGame.getInstance().postRunnable(this.friendCageLoader);
                }
                else {
                    ServerApi.fetchCage(targetProfile.userId, cageId, new CageRefreshCallback(this));
                }
            }
        }
        else if (cageId != null && !cageId.equals(GameState.getInstance().getCurrentCage().id)) {
            final Cage cage = GameState.getInstance().player.findCage(cageId);
            MonsterGame.getInstance().helper.showProgress("", true);
            if (cage.dataLoaded) {
                this.gameLoader.target = cage;
                MonsterGame.getInstance().postRunnable(this.gameLoader);
            }
            else {
                ServerApi.fetchCage(GameState.getInstance().player.userId, cageId, new UserCageCallback(this, cageId));
            }
        }
        else {
            this.gameLoader.target = GameState.getInstance().getCurrentCage();
            MonsterGame.getInstance().postRunnable(this.gameLoader);
        }
    }
    
    /**
     * Delegates to checkGift.
     */
    public void showPendingItem() {
        this.checkGift();
    }
    
    /**
     * The gift dialog opens on the UI thread only when gifts are enabled in the config, it has not
     * been shown yet and the stage has an active quest.
     */
    public void checkGift() {
        if (GameState.getInstance().player.config.giftsEnabled && !PreferencesManager.getInstance().wasGiftShown()) {
            final GiftPanel giftPanel = this.stage.getActiveQuest();
            if (giftPanel != null) {
                MonsterGame.getInstance().runOnUiThread(new CageDialogTask(this, giftPanel));
            }
        }
    }
    
    /**
     * Picks the actor type from the first tag: "food_bot" gives WanderingCreature, "bot" gives
     * CreatureActor, and anything else gives AnimalCreature. A parrot with no tags yields null.
     * For an AnimalCreature, a non-null levelNode must be a HelpIconActor, or the cast throws.
     */
    public CreatureActor createCreature(final Parrot parrot, final LevelNode levelNode) {
        CreatureActor creature = null;
        if (0 < parrot.tags.size()) {
            if (((String)parrot.tags.get(0)).equals("food_bot")) {
                creature = new WanderingCreature(this.stage, parrot);
            }
            else if (((String)parrot.tags.get(0)).equals("bot")) {
                creature = new CreatureActor(this.stage, parrot);
            }
            else {
                creature = new AnimalCreature(this.stage, parrot);
                if (levelNode != null) {
                    ((HelpIconActor)levelNode).addHelper((AnimalCreature)creature);
                    ((AnimalCreature)creature).setHabitat((HelpIconActor)levelNode);
                }
            }
        }
        return creature;
    }
    
    /**
     * Makes sure the atlas for the parrot's birdTypeId is cached, then builds the actor. Stage 1
     * creatures go to the active task; others are attached to levelNode when attach is true. The
     * actor is also added to the stage's items when register is true. Every failure shows an error
     * and returns null, which makes loadLevel stop.
     */
    public CreatureActor loadCreature(final Parrot parrot, final LevelNode levelNode, final boolean attach, final boolean register) {
        CreatureActor creature = null;
        if (this.birdAtlases.get(String.valueOf(parrot.birdTypeId)) == null) {
            // Bundled creatures load from internal assets under locale and region. The others load
            // from the external cache for the current region.
            if (parrot.bundled) {
                final TextureAtlas atlas = new TextureAtlas(Gdx.files.internal(GameSettings.locale + GameSettings.region + "/" + parrot.birdTypeId + "/pack.atlas"));
                this.birdAtlases.put(String.valueOf(parrot.birdTypeId), atlas);
            }
            else {
                try {
                    final TextureAtlas atlas = new TextureAtlas(Gdx.files.external("/Android/data/com.calnoria.monstergame/.cache/" + GameSettings.region + "/" + parrot.birdTypeId + "/pack.atlas"));
                    this.birdAtlases.put(String.valueOf(parrot.birdTypeId), atlas);
                }
                catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                    unsatisfiedLinkError.printStackTrace();
                    ResourceLoader.deleteRecursively(new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.calnoria.monstergame/.cache/" + GameSettings.region + "/" + parrot.birdTypeId));
                    MonsterGame.getInstance().showError(3, ErrorFormatter.describe(unsatisfiedLinkError) + " size: " + GameSettings.referrer + " anim: " + GameSettings.userToken + " ", true);
                    return creature;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    ResourceLoader.deleteRecursively(new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.calnoria.monstergame/.cache/" + GameSettings.region + "/" + parrot.birdTypeId));
                    MonsterGame.getInstance().showError(3, ErrorFormatter.describe(ex) + " size: " + GameSettings.referrer + " anim: " + GameSettings.userToken + " ", true);
                    return creature;
                }
            }
        }
        try {
            creature = this.createCreature(parrot, levelNode);
        }
        catch (Exception ex) {
            ResourceLoader.deleteRecursively(new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.calnoria.monstergame/.cache/" + GameSettings.region + "/" + parrot.birdTypeId));
            MonsterGame.getInstance().showError(3, ErrorFormatter.describe(ex), true);
            ex.printStackTrace();
            return creature;
        }
        if (creature == null) {
            MonsterGame.getInstance().showError(3, "no creature type for bird type " + parrot.birdTypeId, true);
            return creature;
        }
        // Stage 1 creatures go to the active task and must be AnimalCreature. Otherwise attach
        // needs a non-null levelNode.
        if (parrot.stage == 1) {
            this.stage.getActiveTask().addCreature((AnimalCreature)creature);
        }
        else if (attach) {
            levelNode.addActor(creature);
        }
        // Registered creatures are the ones loadLevel's habitat pass later pairs with scene
        // objects.
        if (register) {
            this.stage.addItem(creature);
        }
        return creature;
    }
    
    /**
     * Puts a creature just bought for cage on the farm, in the habitat its data names when that
     * habitat is on the stage.
     */
    public CreatureActor addBird(final Parrot parrot, final Cage cage, final boolean register) {
        // The scan does not stop at a match, so when several objects share the habitat id the last
        // one is used. With no match, the creature is neither attached nor given a habitat.
        LevelNode habitat = null;
        for (int i = 0; i < this.stage.sceneObjects.size(); ++i) {
            if (((LevelNode)this.stage.sceneObjects.get(i)).data.userItemId.equals(parrot.habitatId)) {
                habitat = (LevelNode)this.stage.sceneObjects.get(i);
            }
        }
        return this.loadCreature(parrot, habitat, habitat != null, register);
    }
    
    /**
     * Builds an actor without loading its atlas and without adding it to the stage.
     */
    public CreatureActor createStandaloneActor(final Parrot parrot) {
        return this.createCreatureSafely(parrot);
    }
    
    /**
     * Always registers the creature with the stage.
     */
    public CreatureActor loadRegisteredCreature(final Parrot parrot, final LevelNode levelNode, final boolean attach) {
        return this.loadCreature(parrot, levelNode, attach, true);
    }
    
    /**
     * Exceptions are printed and turned into null. No levelNode is passed, so an AnimalCreature
     * made here has no habitat.
     */
    public CreatureActor createCreatureSafely(final Parrot parrot) {
        CreatureActor creature = null;
        try {
            creature = this.createCreature(parrot, null);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return creature;
    }
    
    @Override
    public void hide() {
        Logger.info("gamescreen hide");
    }
    
    @Override
    public void pause() {
        Logger.info("gamescreen pause");
    }
    
    @Override
    public void resume() {
    }
    
    /**
     * Only the stage is disposed; an exception while doing so is printed and not rethrown.
     */
    @Override
    public void dispose() {
        Logger.info("GameScreen dispose");
        try {
            GameStage.instance.dispose();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Returns the cached asset for the path, or loads it with the given loader. A failed load
     * returns null and caches nothing. For an external path it also deletes the containing folder:
     * for "/a/b/c.pack" the part up to the last slash, "/a/b/", is appended to the external
     * storage root.
     */
    public LoadedAsset loadAsset(final String path, final boolean internal, final AssetLoader loader) {
        LoadedAsset asset = this.assets.get(path);
        if (asset == null) {
            try {
                if (internal) {
                    asset = loader.load(Gdx.files.internal(path));
                }
                else {
                    asset = loader.load(Gdx.files.external(path));
                }
                this.assets.put(path, asset);
                return asset;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                if (!internal) {
                    // drops the cached folder so it gets downloaded again
                    ResourceLoader.deleteRecursively(new File(Environment.getExternalStorageDirectory().getPath() + path.substring(0, path.lastIndexOf("/") + 1)));
                }
            }
        }
        return asset;
    }
    
    /**
     * Only forgets the entry; the asset itself is not disposed.
     */
    public void removeAsset(final String path) {
        if (this.assets.get(path) != null) {
            this.assets.remove(path);
        }
    }
    
    /**
     * A failed load returns a shared placeholder texture that is not cached for the path, so later
     * calls try the file again.
     */
    public Texture getTexture(final String path) {
        // Loads only from external storage. A failure deletes that cache file and shows an error.
        Texture texture = this.textures.get(path);
        if (texture == null) {
            try {
                texture = new Texture(Gdx.files.external(path));
            }
            catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                unsatisfiedLinkError.printStackTrace();
                ResourceLoader.deleteCacheFile(path);
                MonsterGame.getInstance().showError(3, String.valueOf(ErrorFormatter.describe(unsatisfiedLinkError)) + " in gamescreen getTexture() " + path, true);
                return this.getPlaceholderTexture();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                ResourceLoader.deleteCacheFile(path);
                MonsterGame.getInstance().showError(3, String.valueOf(ErrorFormatter.describe(ex)) + " in gamescreen getTexture() " + path, true);
                return this.getPlaceholderTexture();
            }
            this.textures.put(path, texture);
        }
        return texture;
    }
    
    /**
     * Shared by getTexture only; getGeneTexture builds its own placeholder for each failure.
     */
    private Texture getPlaceholderTexture() {
        if (this.placeholderTexture == null) {
            this.placeholderTexture = new Texture(Gdx.files.getFileHandle("noimg.png", Files.FileType.Internal));
        }
        return this.placeholderTexture;
    }
    
    /**
     * Loads through ResourceAtlasFallback from an internal file and caches the result by path.
     */
    public TextureAtlas getAtlas(final String path) {
        TextureAtlas atlas = this.atlasCache.get(path);
        if (atlas == null) {
            atlas = new ResourceAtlasFallback(this, Gdx.files.internal(path));
            this.atlasCache.put(path, atlas);
        }
        return atlas;
    }
    
    /**
     * Loads through CageAtlasFallback from an external file and caches the result by path.
     */
    public TextureAtlas getExternalAtlas(final String path) {
        TextureAtlas atlas = this.externalAtlases.get(path);
        if (atlas == null) {
            atlas = new CageAtlasFallback(this, Gdx.files.external(path));
            this.externalAtlases.put(path, atlas);
        }
        return atlas;
    }
    
    // "$" in the path stands for the folder of the current screen resolution
    public String resolveDensityPath(final String path) {
        String resolved = "";
        if (GameSettings.screenBuffer[0] == Constants.SCREEN_SIZES[0][0]) {
            resolved = path.replace("$", "320_480");
        }
        else if (GameSettings.screenBuffer[0] == Constants.SCREEN_SIZES[1][0]) {
            resolved = path.replace("$", "480_800");
        }
        return resolved;
    }
    
    /**
     * Resolves "$" the same way as resolveDensityPath and loads from internal assets. With an
     * unrecognised screen size it stores null, so a later call tries again.
     */
    public TextureAtlas getDensityAtlas(final String path) {
        TextureAtlas atlas = this.packAtlases.get(path);
        if (atlas == null) {
            if (GameSettings.screenBuffer[0] == Constants.SCREEN_SIZES[0][0]) {
                atlas = new TextureAtlas(Gdx.files.getFileHandle(path.replace("$", "320_480"), Files.FileType.Internal));
            }
            else if (GameSettings.screenBuffer[0] == Constants.SCREEN_SIZES[1][0]) {
                atlas = new TextureAtlas(Gdx.files.getFileHandle(path.replace("$", "480_800"), Files.FileType.Internal));
            }
            this.packAtlases.put(path, atlas);
        }
        return atlas;
    }
    
    /**
     * Not cached; returns null for an unrecognised screen size.
     */
    public FileHandle getDensityFileHandle(final String path) {
        FileHandle fileHandle = null;
        if (GameSettings.screenBuffer[0] == Constants.SCREEN_SIZES[0][0]) {
            fileHandle = Gdx.files.getFileHandle(path.replace("$", "320_480"), Files.FileType.Internal);
        }
        else if (GameSettings.screenBuffer[0] == Constants.SCREEN_SIZES[1][0]) {
            fileHandle = Gdx.files.getFileHandle(path.replace("$", "480_800"), Files.FileType.Internal);
        }
        return fileHandle;
    }
    
    /**
     * This and the next three methods delegate unchanged to the methods they wrap.
     */
    public Texture getGeneTexture2(final Integer geneId) {
        return this.getGeneTexture(geneId);
    }
    
    public Texture getTexture2(final String path) {
        return this.getTexture(path);
    }
    
    public TextureAtlas loadAtlas(final String path) {
        return this.getDensityAtlas(path);
    }
    
    public FileHandle getFile(final String path) {
        return this.getDensityFileHandle(path);
    }
    
    /**
     * Loads gene_<id>.png from the external gene cache. On failure it deletes that file, shows an
     * error and caches a new placeholder under the id, so unlike getTexture the file is not tried
     * again on later calls. Both loaded and placeholder textures are clamped at their edges.
     */
    public Texture getGeneTexture(final Integer geneId) {
        Texture texture = this.geneTextures.get(geneId);
        if (texture == null) {
            try {
                texture = new Texture(Gdx.files.external("/Android/data/com.calnoria.monstergame/.cache/gene/gene_" + geneId + ".png"));
            }
            catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                unsatisfiedLinkError.printStackTrace();
                ResourceLoader.deleteCacheFile("/Android/data/com.calnoria.monstergame/.cache/" + "gene/gene_" + geneId + ".png");
                MonsterGame.getInstance().showError(3, String.valueOf(ErrorFormatter.describe(unsatisfiedLinkError)) + " in gamescreen getGeneTexture() " + "/Android/data/com.calnoria.monstergame/.cache/" + "gene/gene_" + geneId + ".png", true);
                texture = new Texture(Gdx.files.getFileHandle("noimg.png", Files.FileType.Internal));
            }
            catch (Exception ex) {
                ex.printStackTrace();
                ResourceLoader.deleteCacheFile("/Android/data/com.calnoria.monstergame/.cache/" + "gene/gene_" + geneId + ".png");
                MonsterGame.getInstance().showError(3, String.valueOf(ErrorFormatter.describe(ex)) + " in gamescreen getGeneTexture() " + "/Android/data/com.calnoria.monstergame/.cache/" + "gene/gene_" + geneId + ".png", true);
                texture = new Texture(Gdx.files.getFileHandle("noimg.png", Files.FileType.Internal));
            }
            texture.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
            this.geneTextures.put(geneId, texture);
        }
        return texture;
    }
    
    /**
     * Has no methods; PendingMapCallback implements it, and openMapWithCallback receives it as a
     * parameter.
     */
    public interface LoadCallback
    {
    }
}
