package garteto.game;

import java.util.ArrayList;

import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.activity.ShopDialog;
import com.calnoria.monstergame.R;
import garteto.breeding.BreedingScreen;
import garteto.breeding.HelpIconActor;
import garteto.breeding.LevelNode;
import garteto.creatures.AnimalCreature;
import garteto.creatures.CreatureActor;
import garteto.database.GameDatabase;
import garteto.data.BreedLogEntry;
import garteto.data.Cage;
import garteto.data.Creature;
import garteto.data.Goal;
import garteto.data.Parrot;
import garteto.data.PlayerData;
import garteto.data.Range;
import garteto.gamescreen.GameScreen;
import garteto.server.ServerApi;
import garteto.stage.GameStage;
import garteto.util.GameSettings;

/**
 * The player's session: the player's data read from the game-state response, the current cage
 * and what is selected on the farm. NewUserResponseHandler builds it and sets instance.
 */
public class GameState
{
    static GameState instance;

    public static boolean firstLaunch = false;
    public static boolean loginPending = false;
    public static boolean offline = false;
    public static boolean adBlocked = false;
    public static boolean showNewItems = false;

    // One PlayerData under the names the callers use.
    public PlayerData player;
    public PlayerData playerData;
    public PlayerData playerProfile;
    public PlayerData user;
    public PlayerData userData;
    public PlayerData levelInfo;

    public BreedLogEntry breedEntry;
    public BreedLogEntry breedLog;
    // How many times the player has logged in, as the server counts.
    public final int loginCount;

    private final JSONObject response;
    private final String userId;
    private LevelNode selectedNode;
    private CreatureActor selectedCreature;
    private HelpIconActor selectedHabitat;
    private Creature pendingCreature;
    private boolean selectionMode;
    private boolean busy;
    // userCageIds of creatures that wait in a breeding nest; they earn no coins meanwhile.
    private final ArrayList breedingCreatures = new ArrayList();
    private ArrayList refreshListeners = new ArrayList();

    public GameState(final JSONObject response, final String userId) throws JSONException {
        this.response = response;
        this.userId = userId;
        this.player = new PlayerData(response);
        this.playerData = this.player;
        this.playerProfile = this.player;
        this.user = this.player;
        this.userData = this.player;
        this.levelInfo = this.player;
        this.loginCount = response.getJSONObject("user_info").optInt("login_count");
        GameSettings.userName = this.player.firstName;
        // The rename dialog compares the server's answer with this name.
        garteto.data.GameData.getInstance().player.name = this.player.firstName;
        ServerApi.userId = this.player.userId;
        final JSONArray invited = response.optJSONArray("invited_friends");
        if (invited != null && invited.length() > 0) {
            new InviteHost(invited).show();
        }
        // Goals claimed while the server was out of reach are reported now.
        final ArrayList claimed = GameDatabase.getInstance().getUnsyncedClaimedGoals();
        if (claimed != null && claimed.size() > 0) {
            final JSONArray ids = new JSONArray();
            for (int i = 0; i < claimed.size(); ++i) {
                ids.put(((Goal)claimed.get(i)).goalId);
            }
            ServerApi.claimGoals(ids, new ClaimGoalsResponseHandler(this, claimed));
        }
        // The goal list is stored again when the config's version differs from the stored one, or
        // an update is forced.
        final PreferencesManager prefs = PreferencesManager.getInstance();
        final JSONArray goals = response.optJSONArray("goals");
        if (goals != null && (prefs.getGoalVersion() != this.player.config.goalListVersion || prefs.isForceUpdateGoals())) {
            GameDatabase.getInstance().resetGoalsTable();
            for (int i = 0; i < goals.length(); ++i) {
                final Goal goal = new Goal(goals.getJSONObject(i));
                GameDatabase.getInstance().insertGoal(goal);
                Analytics.loadPicture(goal);
            }
            prefs.setGoalVersion(this.player.config.goalListVersion);
            prefs.setForceUpdateGoals(false);
        }
    }

    public static GameState getInstance() {
        return instance;
    }

    public static GameState getSession() {
        return instance;
    }

    /**
     * Drops the session, so that the next login builds a fresh one (MonsterGame.restart), and the
     * goals' popups and counts, which the next session reads again.
     */
    public static void clear() {
        instance = null;
        Analytics.instance = null;
    }

    /**
     * Asks the server whether this device's stored account exists. Status "0" is a new player.
     */
    public static void requestLogin(final ServerApi.ResponseListener listener) {
        ServerApi.login(deviceId(), listener);
    }

    /**
     * Loads the game state of user (the stored player, or a new one for "-1"); retry starts a new
     * game instead of restoring one.
     */
    public static void requestGameState(final String user, final boolean retry, final ServerApi.ResponseListener listener) {
        ServerApi.requestGameState(user, deviceId(), retry, new NewUserResponseHandler(PreferencesManager.getInstance().getBirdlandUserId(), listener));
    }

    private static String deviceId() {
        return Settings.Secure.getString(MonsterGame.getInstance().context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Loads the game state again. The refresh listeners move to the new session and are told. The
     * server's record gains what still waits in ResourceRewardManager for the next sync.
     */
    public void reload() {
        final GameState old = this;
        ServerApi.requestGameState(this.player.userId, deviceId(), false, new NewUserResponseHandler(this.userId, new ServerApi.ResponseListener() {
            @Override
            public void onSuccess(final JSONObject response) {
                instance.refreshListeners = old.refreshListeners;
                final ResourceRewardManager unsynced = ResourceRewardManager.getInstance();
                instance.player.money += unsynced.coins;
                instance.player.feather += unsynced.feathers;
                instance.player.experience += unsynced.exp;
                instance.player.food += unsynced.food;
                MonsterGame.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        instance.notifyRefreshed();
                    }
                });
                MonsterGame.getInstance().runOnGameThread(new UpdateScreenTask(instance));
            }

            @Override
            public void onError(final String responseString, final Exception e) {
                MonsterGame.getInstance().runOnUiThread(new ClearStatusTask(old));
            }
        }));
    }

    public void addRefreshListener(final RefreshListener listener) {
        if (!this.refreshListeners.contains(listener)) {
            this.refreshListeners.add(listener);
        }
    }

    public void removeRefreshListener(final RefreshListener listener) {
        this.refreshListeners.remove(listener);
    }

    void notifyRefreshed() {
        final ArrayList listeners = new ArrayList(this.refreshListeners);
        for (int i = 0; i < listeners.size(); ++i) {
            ((RefreshListener)listeners.get(i)).onDataRefreshed();
        }
    }

    public JSONObject getCageData() {
        return this.response;
    }

    public Cage getCurrentCage() {
        if (this.player.cages.size() <= this.player.selectedCageIndex) {
            return null;
        }
        return (Cage)this.player.cages.get(this.player.selectedCageIndex);
    }

    public Cage getCage() {
        return this.getCurrentCage();
    }

    public Cage getFarm() {
        return this.getCurrentCage();
    }

    public Cage getCageInfo() {
        return this.getCurrentCage();
    }

    public Cage getUserData() {
        return this.getCurrentCage();
    }

    public Cage getUserState() {
        return this.getCurrentCage();
    }

    public Cage getProfile() {
        return this.getCurrentCage();
    }

    public Cage getCurrentWorld() {
        return this.getCurrentCage();
    }

    public Cage getWorld() {
        return this.getCurrentCage();
    }

    public ArrayList getInventory() {
        return this.breedingCreatures;
    }

    public String getUserId() {
        return this.player.userId;
    }

    public void setCageName(final String name) {
        this.getCurrentCage().name = name;
    }

    /**
     * The node whose shop or menu is open.
     */
    public void selectLevel(final LevelNode node) {
        this.selectedNode = node;
    }

    public LevelNode getSelectedNode() {
        return this.selectedNode;
    }

    public void setSelectedCreature(final CreatureActor creature) {
        this.selectedCreature = creature;
    }

    public CreatureActor getSelectedCreature() {
        return this.selectedCreature;
    }

    /**
     * The habitat the player tapped; a creature being bought or moved goes there.
     */
    public void selectHelper(final HelpIconActor habitat) {
        this.selectedHabitat = habitat;
        this.selectedNode = habitat;
    }

    public HelpIconActor getCurrentHabitat() {
        return this.selectedHabitat;
    }

    public void setBusy(final boolean busy) {
        this.busy = busy;
    }

    public void setSelectionMode(final boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            this.markHabitats(null, false, false, false);
        }
    }

    public void setPendingCreature(final Creature creature) {
        this.pendingCreature = creature;
    }

    /**
     * Puts the habitats of the given types into selection mode, for a creature being bought.
     */
    public void setHabitats(final ArrayList habitats, final boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (this.markHabitats(habitats, true, false, false) == 0) {
            MonsterGame.getInstance().runOnUiThread(new DialogMessageTask(this, true, MonsterGame.getInstance().activity.getString(R.string.not_habitat_for_creature)));
        }
    }

    /**
     * Move: the habitats that fit the selected creature wait for a tap, and sendHelp moves it.
     */
    public void select(final String creatureId, final boolean forced) {
        this.pickHabitat(false, forced);
    }

    /**
     * Adopt: once the server takes the grown creature out of the nursery, the player taps a
     * habitat for it.
     */
    public void adoptCreature(final AnimalCreature creature, final boolean free) {
        this.selectedCreature = creature;
        ServerApi.adoptCreature(creature.getRoute().userParrotId, free, new ServerApi.ResponseListener() {
            @Override
            public void onSuccess(final JSONObject response) {
                MonsterGame.getInstance().runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        GameState.this.pickHabitat(true, free);
                    }
                });
            }

            @Override
            public void onError(final String responseString, final Exception e) {
                MonsterGame.getInstance().runOnUiThread(new DialogMessageTask(GameState.this, true, responseString));
            }
        });
    }

    private void pickHabitat(final boolean forSelf, final boolean forced) {
        final Creature creature = ShopManager.getInstance().findCreature(this.selectedCreature.getRoute().parrotId);
        final ArrayList types = (creature != null) ? creature.getHabitats() : new ArrayList();
        final boolean found = this.markHabitats(types, false, forSelf, forced) > 0;
        this.busy = false;
        MonsterGame.getInstance().runOnUiThread(new DialogMessageTask(this, !found, found ? "Tap a highlighted habitat to move the creature there." : MonsterGame.getInstance().activity.getString(R.string.not_habitat_for_creature)));
    }

    /**
     * Marks each habitat on the stage whose type is in types; null types clears every mark.
     * Returns how many were marked.
     */
    private int markHabitats(final ArrayList types, final boolean buying, final boolean forSelf, final boolean forced) {
        int count = 0;
        if (GameStage.instance == null) {
            return 0;
        }
        final ArrayList all = GameStage.instance.getCollectableObjects();
        for (int i = 0; i < all.size(); ++i) {
            final HelpIconActor habitat = (HelpIconActor)all.get(i);
            final boolean fits = types != null && types.contains(Integer.valueOf(habitat.data.typeId));
            habitat.setSelected(fits && buying);
            habitat.setPendingHelp(fits && !buying);
            habitat.setForSelf(forSelf);
            habitat.setForced(forced);
            if (fits) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Moves a creature to the tapped habitat, from its habitat or (forSelf) from the nursery.
     */
    public void sendHelp(final String itemId, final String userCageId, final HelpIconActor target, final HelpIconActor source, final boolean forSelf, final boolean forced) {
        this.markHabitats(null, false, false, false);
        this.selectedHabitat = target;
        ServerApi.sendHelp(itemId, userCageId, target.data.userItemId, forSelf, forced, new ServerApi.ResponseListener() {
            @Override
            public void onSuccess(final JSONObject response) {
                // The creature leaves its habitat or the nursery for the tapped habitat.
                MonsterGame.getInstance().runOnGameThread(new ResultApplyTask(GameScreen.instance, true, forced, target, target));
                MonsterGame.getInstance().runOnGameThread(new UpdateScreenTask(GameState.this));
            }

            @Override
            public void onError(final String responseString, final Exception e) {
                MonsterGame.getInstance().runOnUiThread(new DialogMessageTask(GameState.this, true, responseString));
            }
        });
    }

    /**
     * Buying: the tapped habitat takes the pending creature, and the shop sends the purchase.
     */
    public void sendHelp(final String userId, final String sessionKey) {
        final ShopDialog shop = MonsterGame.getInstance().activity.getDialogPanel();
        MonsterGame.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shop.submitPurchase(GameState.this.pendingCreature, shop.getPendingDialog());
            }
        });
    }

    public String getSessionKey() {
        return ServerApi.sessionKey;
    }

    /**
     * Breeds the pair in the nest whose userItemId is nestId. Both wait in the nest until the
     * answer; BreedResponseHandler starts the nest's countdown.
     */
    public void breed(final CreatureActor female, final CreatureActor male, final Range elixir, final String nestId) {
        final BreedingScreen nest = GameStage.instance.findQuestById(nestId);
        final AnimalCreature first = (AnimalCreature)female;
        final AnimalCreature second = (AnimalCreature)male;
        nest.addItem(first, null);
        nest.addItem(second, null);
        this.breedingCreatures.add(first.getItem().userCageId);
        this.breedingCreatures.add(second.getItem().userCageId);
        ServerApi.breed(first.getRoute().userParrotId, second.getRoute().userParrotId, Integer.valueOf((elixir != null) ? elixir.minValue : 0), nestId, new BreedResponseHandler(this, nest, first.getSpawn(), second.getSpawn()));
    }

    /**
     * Sends the bred pair's egg to the nursery slot (1-based) and frees the pair.
     */
    public void startBreeding(final ArrayList pair, final Object unused, final int slot, final Integer nestId) {
        final JSONArray ids = new JSONArray();
        for (int i = 0; i < pair.size(); ++i) {
            ids.put(((AnimalCreature)pair.get(i)).getRoute().userParrotId);
            this.breedingCreatures.remove(((AnimalCreature)pair.get(i)).getItem().userCageId);
        }
        ServerApi.startBreeding(nestId, ids, slot, new ServerApi.ResponseListener() {
            @Override
            public void onSuccess(final JSONObject response) throws JSONException {
                // The egg joins the cage's creatures and, on the game thread, takes the free nursery
                // slot, as loadLevel places a cage's eggs.
                final Parrot egg = new Parrot(response.getJSONObject("parrot"));
                GameState.this.getCurrentCage().creatures.add(egg);
                GameState.this.getCurrentCage().refresh();
                MonsterGame.getInstance().runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        GameScreen.instance.loadRegisteredCreature(egg, null, false);
                    }
                });
                MonsterGame.getInstance().runOnGameThread(new UpdateScreenTask(GameState.this));
            }

            @Override
            public void onError(final String responseString, final Exception e) {
                MonsterGame.getInstance().runOnUiThread(new DialogMessageTask(GameState.this, true, responseString));
            }
        });
    }

    public void loadBreedLogs(final ServerApi.ResponseListener listener) {
        ServerApi.loadBreedLogs(listener);
    }

    /**
     * Records a paid speed-up of the item's build; the feathers are charged when the server
     * accepts it.
     */
    public void setRemainingTime(final String userItemId, final int cost) {
        LevelNode item = null;
        final ArrayList items = GameStage.instance.getSceneObjects();
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) instanceof LevelNode && userItemId.equals(((LevelNode)items.get(i)).data.userItemId)) {
                item = (LevelNode)items.get(i);
            }
        }
        ServerApi.speedUpGrowth(userItemId, cost, new SpeedUpResponseHandler(this, item, cost));
    }

    /**
     * Clears the player's progress before a restored account is loaded.
     */
    public void resetProgress() {
        this.player.reset();
        this.resetState();
    }

    /**
     * Drops every selection and habitat mark.
     */
    public void resetState() {
        this.selectedNode = null;
        this.selectedCreature = null;
        this.selectedHabitat = null;
        this.pendingCreature = null;
        this.busy = false;
        this.setSelectionMode(false);
    }

    public void pauseGame() {
        MonsterGame.getInstance().setBusy(true);
        MonsterGame.getInstance().runOnUiThread(new ClearSessionStatusTask(this));
    }

    public void save() {
        PreferencesManager.getInstance().saveGameState(true, true, true, true);
    }

    /**
     * Told when the game state has been loaded again.
     */
    public static interface RefreshListener
    {
        void onDataRefreshed();
    }

    /**
     * Shows the feathers earned for the friends this player invited.
     */
    public static class InviteHost
    {
        private final JSONArray friends;

        InviteHost(final JSONArray friends) {
            this.friends = friends;
        }

        void show() {
            final String firstName = this.friends.optJSONObject(0).optString("first_name");
            final String lastName = (this.friends.length() > 1) ? this.friends.optJSONObject(1).optString("first_name") : null;
            MonsterGame.getInstance().runOnUiThread(new InviteResultDialogTask(this, this.friends, lastName, firstName));
        }
    }
}
