/*
 * Wraps one SharedPreferences file to persist audio switches, cached resource counts, account ids,
 * sync payloads, tutorial and dialog flags, campaign fields and per-ad counters. init must run
 * before any other method, because it creates both prefs and editor; getInstance only builds the
 * empty singleton. Every write goes through a single Editor created in init. Missing resource
 * counts read as -1, the value resetResources writes back.
 */
package garteto.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.audio.Music;
import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.util.GameConstants;
import garteto.data.PlayerData;

public class PreferencesManager {
    /**
     * Created lazily by getInstance; it holds no prefs or editor until init runs.
     */
    private static PreferencesManager instance = null;
    /**
     * These are in-memory copies of the stored audio switches. Whenever soundOn changes here, it
     * is also copied into SoundManager.enabled.
     */
    public boolean musicOn;
    public boolean soundOn;
    /**
     * Created once in init and reused by every setter, so a put stays pending until the next
     * commit on this editor.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public static PreferencesManager getInstance() {
        if (instance == null) {
            instance = new PreferencesManager();
        }
        return instance;
    }

    /**
     * Opens the file with mode 0 (Context.MODE_PRIVATE) and loads both audio switches, each
     * defaulting to on. The sound switch is pushed to SoundManager immediately, so effects follow
     * the stored setting from the start.
     */
    public void init(Context context) {
        this.prefs = context.getSharedPreferences("activity.MainActivity", 0);
        this.editor = this.prefs.edit();
        this.musicOn = this.prefs.getBoolean("preference.music", true);
        this.soundOn = this.prefs.getBoolean("preference.sound", true);
        SoundManager.getInstance().enabled = this.soundOn;
    }

    /**
     * The new state comes from whether the music is playing now, not from the stored flag. Playing
     * music is paused and saved as off; stopped music is played and saved as on. A null music
     * leaves the flag and storage unchanged.
     */
    public void toggleMusic(Music music) {
        if (music != null) {
            this.musicOn = music.isPlaying();
            this.musicOn = !this.musicOn;
            this.editor.putBoolean("preference.music", this.musicOn).commit();
            if (this.musicOn) {
                music.play();
            } else {
                music.pause();
            }
        }
    }

    /**
     * Flips the flag, stores it and updates SoundManager in one call, so all three stay in step.
     */
    public void toggleSound() {
        this.soundOn = !this.soundOn;
        this.editor.putBoolean("preference.sound", this.soundOn).commit();
        SoundManager.getInstance().enabled = this.soundOn;
    }

    /**
     * The three int resource getters return -1 when nothing is stored; that is the same value
     * resetResources writes, so -1 means no cached count.
     */
    public int getFood() {
        return this.prefs.getInt("preference.food", -1);
    }

    public int getCoins() {
        return this.prefs.getInt("preference.coins", -1);
    }

    public int getFeather() {
        return this.prefs.getInt("preference.feather", -1);
    }

    /**
     * Reads the key as a long. If it was stored as an int, getLong throws ClassCastException; the
     * catch then reads the int and rewrites it as a long, so later calls succeed on the first
     * read. With no value at all, -1 is returned.
     */
    public long getExperience() {
        long experience;
        try {
            experience = this.prefs.getLong("preference.experience", -1);
        } catch (ClassCastException e) {
            e.printStackTrace();
            // The int is widened to long. For example, a stored int 1500 is read, written back as
            // long 1500 and returned.
            experience = this.prefs.getInt("preference.experience", -1);
            this.editor.putLong("preference.experience", experience).commit();
        }
        return experience;
    }

    /**
     * Both quality getters return the caller's default until a value has been saved under their
     * key.
     */
    public int getImgQuality(int defQuality) {
        return this.prefs.getInt("preference.img.quality", defQuality);
    }

    public void setImgQuality(int quality) {
        this.editor.putInt("preference.img.quality", quality).commit();
    }

    public int getAnimQuality(int defQuality) {
        return this.prefs.getInt("preference.anim.quality", defQuality);
    }

    /**
     * Defaults to false, so this reads false until setShowEasterDialog(true) has been stored.
     */
    public boolean shouldShowEasterDialog() {
        return this.prefs.getBoolean("preference.shaw_easter_dialog", false);
    }

    public void setShowEasterDialog(boolean show) {
        this.editor.putBoolean("preference.shaw_easter_dialog", show).commit();
    }

    /**
     * Puts all four resource keys back to -1 and writes them with a single commit; each resource
     * getter then returns -1.
     */
    public void resetResources() {
        this.editor.putInt("preference.coins", -1);
        this.editor.putInt("preference.feather", -1);
        this.editor.putInt("preference.food", -1);
        this.editor.putLong("preference.experience", -1);
        this.editor.commit();
    }

    /**
     * Returns the string "-1", not null, when no id has been saved.
     */
    public String getUserId() {
        return this.prefs.getString("preference.user.id", "-1");
    }

    /**
     * Committed here, together with any other puts pending on the shared editor.
     */
    public void setUserId(String userId) {
        this.editor.putString("preference.user.id", userId).commit();
    }

    /**
     * Unlike getUserId, this returns null when nothing is stored.
     */
    public String getBirdlandUserId() {
        return this.prefs.getString("preference.birdland.user.id", null);
    }

    public void setBirdlandUserId(String birdlandUserId) {
        this.editor.putString("preference.birdland.user.id", birdlandUserId).commit();
    }

    /**
     * Copies the selected player resources from GameState into the editor, then commits them in
     * one write. Whatever the flags, it also writes both user ids and the last-in time. When
     * GameState or MonsterGame has no instance, nothing is written, not even the timestamp.
     */
    public void saveGameState(boolean saveExp, boolean saveCoins, boolean saveFeather, boolean saveFood) {
        if (GameState.getInstance() != null && MonsterGame.getInstance() != null) {
            PlayerData player = GameState.getInstance().player;
            if (saveCoins) {
                this.editor.putInt("preference.coins", player.money);
            }
            if (saveFeather) {
                this.editor.putInt("preference.feather", player.feather);
            }
            if (saveFood) {
                this.editor.putInt("preference.food", player.food);
            }
            if (saveExp) {
                this.editor.putLong("preference.experience", player.experience);
            }
            // Reads the stored user id and writes the same value back, so this key keeps its
            // value, or becomes "-1" if it was missing.
            this.editor.putString("preference.user.id", this.getUserId());
            // The player's userId is stored under the birdland key, which is the key
            // getBirdlandUserId reads.
            this.editor.putString("preference.birdland.user.id", player.userId);
            // Epoch milliseconds; getLastIn returns -1 until this or setLastIn has stored a value.
            this.editor.putLong("preference.last.in", System.currentTimeMillis());
            this.editor.commit();
        }
    }

    public long getLastIn() {
        return this.prefs.getLong("preference.last.in", -1);
    }

    public void setLastIn(long time) {
        this.editor.putLong("preference.last.in", time);
        this.editor.commit();
    }

    /**
     * Defaults to true, so notifications count as on while this key has never been written.
     */
    public boolean isNotificationsOn() {
        return this.prefs.getBoolean("preference.notificatins.on", true);
    }

    public void setNotificationsOn(boolean notificationsOn) {
        this.editor.putBoolean("preference.notificatins.on", notificationsOn);
        this.editor.commit();
    }

    public boolean isSendNotifications() {
        return this.prefs.getBoolean("preference.send.notifications", true);
    }

    public void setSendNotifications(boolean sendNotifications) {
        this.editor.putBoolean("preference.send.notifications", sendNotifications);
        this.editor.commit();
    }

    /**
     * The breeding and hatching name getters return the string "-1" while unset.
     */
    public String getBreededFcrName() {
        return this.prefs.getString("preference.breeded.fcrname", "-1");
    }

    public void setBreededFcrName(String breededFcrName) {
        this.editor.putString("preference.breeded.fcrname", breededFcrName).commit();
    }

    public String getBreededScrName() {
        return this.prefs.getString("preference.breeded.scrname", "-1");
    }

    public void setBreededScrName(String breededScrName) {
        this.editor.putString("preference.breeded.scrname", breededScrName).commit();
    }

    public String getHatchedCreatureName() {
        return this.prefs.getString("preference.hatched.creature.name", "-1");
    }

    public void setHatchedCreatureName(String hatchedCreatureName) {
        this.editor.putString("preference.hatched.creature.name", hatchedCreatureName).commit();
    }

    /**
     * Reads true until setFirstTime(false) has been stored.
     */
    public boolean isFirstTime() {
        return this.prefs.getBoolean("preference.is.first.time", true);
    }

    public void setFirstTime(boolean firstTime) {
        this.editor.putBoolean("preference.is.first.time", firstTime);
        this.editor.commit();
    }

    /**
     * Both version getters return -1 while unset; resetVersions writes -1 to both, so they read as
     * unset again.
     */
    public int getShopItemsVersion() {
        return this.prefs.getInt("preference.shop.items.version", -1);
    }

    public void setShopItemsVersion(int shopItemsVersion) {
        this.editor.putInt("preference.shop.items.version", shopItemsVersion).commit();
    }

    public int getGoalVersion() {
        return this.prefs.getInt("preference.goal.version", -1);
    }

    public void setGoalVersion(int goalVersion) {
        this.editor.putInt("preference.goal.version", goalVersion).commit();
    }

    /**
     * Each setter commits on its own, so this performs two separate writes.
     */
    public void resetVersions() {
        setGoalVersion(-1);
        setShopItemsVersion(-1);
    }

    public boolean isTutorialPassed() {
        return this.prefs.getBoolean("preference.tutorial.passed", false);
    }

    public void setTutorialPassed(boolean tutorialPassed) {
        this.editor.putBoolean("preference.tutorial.passed", tutorialPassed).commit();
    }

    public boolean isJustConnected() {
        return this.prefs.getBoolean("preference.just.connected", false);
    }

    public void setJustConnected(boolean justConnected) {
        this.editor.putBoolean("preference.just.connected", justConnected).commit();
    }

    public boolean hasName() {
        return this.prefs.getBoolean("preference.has.name", false);
    }

    public void setHasName(boolean hasName) {
        this.editor.putBoolean("preference.has.name", hasName).commit();
    }

    /**
     * Falls back to the first entry of GameConstants.languageCodes, the same code LanguageUtils
     * returns for an unknown name.
     */
    public String getLanguageNewVersion() {
        return this.prefs.getString("preference.language.newversion", GameConstants.languageCodes[0]);
    }

    public void setLanguageNewVersion(String language) {
        this.editor.putString("preference.language.newversion", language).commit();
    }

    public void setLanguageToast(boolean languageToast) {
        this.editor.putBoolean("preference.language.toast", languageToast).commit();
    }

    public boolean isUnlockedConnected() {
        return this.prefs.getBoolean("preference.unlocked.connected", false);
    }

    public boolean isRouletteGoodsSynched() {
        return this.prefs.getBoolean("preference.roulette.goods.synched", false);
    }

    /**
     * Defaults to true. clearMapItemInit stores false, and this class has no method that stores
     * true again.
     */
    public boolean isMapItemInit() {
        return this.prefs.getBoolean("preference.map.item.init", true);
    }

    public void clearMapItemInit() {
        this.editor.putBoolean("preference.map.item.init", false).commit();
    }

    /**
     * Returns step 0 until a step has been stored.
     */
    public int getTutorialStep() {
        return this.prefs.getInt("preference.tutorial_step", 0);
    }

    public void setTutorialStep(int step) {
        this.editor.putInt("preference.tutorial_step", step).commit();
    }

    /**
     * The sync getters return an empty string rather than null when unset.
     */
    public String getSyncItems() {
        return this.prefs.getString("preference.sync.items", "");
    }

    public void setSyncItems(String syncItems) {
        this.editor.putString("preference.sync.items", syncItems).commit();
    }

    public String getSyncBirds() {
        return this.prefs.getString("preference.sync.birds", "");
    }

    public void setSyncBirds(String syncBirds) {
        this.editor.putString("preference.sync.birds", syncBirds).commit();
    }

    public String getSyncCageData() {
        return this.prefs.getString("preference.sync.cage.data", "");
    }

    public void setSyncCageData(String syncCageData) {
        this.editor.putString("preference.sync.cage.data", syncCageData).commit();
    }

    /**
     * This class has no getter for this flag. ItemRewardCallback and NameSetCallback set it to
     * true; ServerResponseListener sets it to false after a successful sync.
     */
    public void setSyncMapItems(boolean syncMapItems) {
        this.editor.putBoolean("preference.sync.map.items", syncMapItems).commit();
    }

    public void setSyncMapItemsUserCageIds(String syncMapItemsUserCageIds) {
        this.editor.putString("preference.sync.map.items.user.cage.ids", syncMapItemsUserCageIds).commit();
    }

    public String getSyncMapItemsUserCageIds() {
        return this.prefs.getString("preference.sync.map.items.user.cage.ids", "");
    }

    public boolean isShowGooglePlusRestoreDialog() {
        return this.prefs.getBoolean("preference.show.google.plus.restore.dialog", false);
    }

    public void setShowGooglePlusRestoreDialog(boolean showGooglePlusRestoreDialog) {
        this.editor.putBoolean("preference.show.google.plus.restore.dialog", showGooglePlusRestoreDialog).commit();
    }

    public boolean isShowGooglePlusConnectDialog() {
        return this.prefs.getBoolean("preference.show.google.plus.connect.dialog", false);
    }

    public void setShowGooglePlusConnectDialog(boolean showGooglePlusRestoreDialog) {
        this.editor.putBoolean("preference.show.google.plus.connect.dialog", showGooglePlusRestoreDialog).commit();
    }

    public String getRacingPlayed() {
        return this.prefs.getString("preference.racing.played", "");
    }

    public void setRacingPlayed(String racingPlayed) {
        this.editor.putString("preference.racing.played", racingPlayed).commit();
    }

    public void setForceUpdateGoals(boolean forceUpdate) {
        this.editor.putBoolean("preference.force.update.goals", forceUpdate).commit();
    }

    public boolean isForceUpdateGoals() {
        return this.prefs.getBoolean("preference.force.update.goals", false);
    }

    public String getUtmSource() {
        return this.prefs.getString("preference.utm.source", "");
    }

    public void setUtmSource(String utmSource) {
        this.editor.putString("preference.utm.source", utmSource).commit();
    }

    public String getUtmMedium() {
        return this.prefs.getString("preference.utm.medium", "");
    }

    public void setUtmMedium(String utmMedium) {
        this.editor.putString("preference.utm.medium", utmMedium).commit();
    }

    public String getUtmContent() {
        return this.prefs.getString("preference.utm.content", "");
    }

    public void setUtmContent(String utmContent) {
        this.editor.putString("preference.utm.content", utmContent).commit();
    }

    public String getUtmReferrer() {
        return this.prefs.getString("preference.utm.referrer", "");
    }

    public void setUtmReferrer(String utmReferrer) {
        this.editor.putString("preference.utm.referrer", utmReferrer).commit();
    }

    /**
     * The ad id is appended to the key, so each id keeps its own counter; for example, id 3 uses
     * the key ending ".3". An unset counter reads as 0.
     */
    public void setInterstitialAdCount(int adId, int count) {
        this.editor.putInt("preference.interstatial.ad.count." + adId, count).commit();
    }

    public int getInterstitialAdCount(int adId) {
        return this.prefs.getInt("preference.interstatial.ad.count." + adId, 0);
    }

    /**
     * Reads the same per-id counter as getInterstitialAdCount.
     */
    public int getAdShownCount(int adId) {
        return this.getInterstitialAdCount(adId);
    }

    /**
     * A per-id flag stored under a key suffixed with the ad id; it reads false until set.
     */
    public void setInterstitialAdServed(int adId, boolean val) {
        this.editor.putBoolean("preference.interstatial.ad.served." + adId, val).commit();
    }

    public boolean isInterstitialAdServed(int adId) {
        return this.prefs.getBoolean("preference.interstatial.ad.served." + adId, false);
    }
    /**
     * The two gene names the next race is run with, joined by a space.
     */
    public String getGeneType() {
        return this.prefs.getString("preference.gene.type", "");
    }

    public void setGeneType(String geneType) {
        this.editor.putString("preference.gene.type", geneType).commit();
    }

    /**
     * Reads the gene-type key, so it returns exactly what getGeneType returns.
     */
    public String getPlayerName() {
        return this.getGeneType();
    }

    public boolean wasGiftShown() {
        return this.prefs.getBoolean("preference.gift.shown", false);
    }

    /**
     * The values written by this method and the next three have no matching getters in this class.
     */
    public void setUserRestored(boolean userRestored) {
        this.editor.putBoolean("preference.user.restored", userRestored).commit();
    }

    public void setLinkedAccountId(String accountId) {
        this.editor.putString("preference.linked.account.id", accountId).commit();
    }

    public void setNeedsReload(boolean needsReload) {
        this.editor.putBoolean("preference.needs.reload", needsReload).commit();
    }

    public void setRestoreDialogShown(boolean shown) {
        this.editor.putBoolean("preference.restore.dialog.shown", shown).commit();
    }

    /**
     * Writes any puts still pending on the shared editor.
     */
    public void save() {
        this.editor.commit();
    }
}
