/*
 * Runs the Tapjoy SDK session and the reward flow that follows an ad placement. init connects only
 * when MainActivity.configVersion is "2". On success, TapjoyConnectListener calls
 * requestPlacement, which requests content for direct_play_0 and registers the currency, view and
 * video listeners. When the content is dismissed, onContentDismiss schedules a TimedTrigger whose
 * RewardCallback polls the server. That trigger is removed on an "ok" reply or once its elapsed
 * time passes minDuration.
 */
package garteto.game;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.game.monstergame.activity.MainActivity;
import com.socialin.android.Logger;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;
import garteto.util.TimedTrigger;
import garteto.data.PlayerData;

public class TapjoyManager implements TJPlacementListener
{
    private static TapjoyManager instance;
    /**
     * Set by init. onStart, onStop and requestPlacement all dereference it, so init must run
     * before any of them.
     */
    private MainActivity activity;
    private final String appId;
    /**
     * Stays null until requestPlacement runs after a successful connect. showPlacement
     * dereferences it, so calling showPlacement earlier throws a NullPointerException.
     */
    private TJPlacement placement;
    private final String placementId;
    /**
     * RewardCallback compares this with TimedTrigger.getTotalElapsed, so it is in the same units
     * that TimedTrigger reports.
     */
    int minDuration;
    /**
     * Its only use is as the first TimedTrigger constructor argument in onContentDismiss.
     */
    private int rewardAmount;
    /**
     * Set right after Tapjoy.connect is called, not in onConnectSuccess. It gates showOffers and
     * updateUser only.
     */
    public boolean connected;
    /**
     * Holds the newest trigger from onContentDismiss. A second dismissal overwrites it, so the
     * removals in RewardCallback and RewardResponseListener act on the latest trigger only.
     */
    TimedTrigger reward;
    
    private TapjoyManager() {
        this.connected = false;
        this.appId = "YOUR_TAPJOY_SDK_KEY";
        this.placementId = "direct_play_0";
        this.rewardAmount = 5;
        this.minDuration = 30;
    }
    
    public static TapjoyManager getInstance() {
        if (TapjoyManager.instance == null) {
            TapjoyManager.instance = new TapjoyManager();
        }
        return TapjoyManager.instance;
    }
    
    public void init(final MainActivity activity) {
        this.activity = activity;
        // With any other configVersion nothing connects, connected stays false and placement is
        // never created.
        if (MainActivity.configVersion.equalsIgnoreCase("2")) {
            Tapjoy.connect(activity.getApplicationContext(), this.appId, null, new TapjoyConnectListener(this));
            Tapjoy.setDebugEnabled(Logger.debugEnabled);
            this.connected = true;
        }
    }
    
    public void showOffers() {
        if (this.connected) {
            Tapjoy.showOffers();
        }
    }
    
    protected void requestPlacement() {
        (this.placement = new TJPlacement(this.activity.getApplicationContext(), "direct_play_0", this)).requestContent();
        Tapjoy.setEarnedCurrencyListener(new TapjoyCurrencyListener(this));
        Tapjoy.setTapjoyViewListener(new TapjoyViewListener(this));
        Tapjoy.setVideoListener(new TapjoyVideoListener(this));
    }
    
    public void showPlacement() {
        // Both checks must pass, so content that has been fetched but is not yet ready is not
        // shown.
        if (this.placement.isContentAvailable() && this.placement.isContentReady()) {
            this.placement.showContent();
        }
    }
    
    public void updateUser(final PlayerData playerData) {
        if (this.connected) {
            Tapjoy.setUserID(playerData.userId);
            Tapjoy.setUserLevel(playerData.level);
        }
    }
    
    public void onStart() {
        Tapjoy.onActivityStart(this.activity);
    }
    
    public void onStop() {
        Tapjoy.onActivityStop(this.activity);
    }
    
    /**
     * Maps a Tapjoy view type code to a log label. For example, 1 gives "offer wall ad" and 7
     * gives "undefined type: 7".
     */
    public String typeName(final int n) {
        String str = null;
        switch (n) {
            default: {
                str = "undefined type: " + n;
                break;
            }
            case 1: {
                str = "offer wall ad";
                break;
            }
            case 2: {
                str = "other ad";
                break;
            }
            case 0: {
                str = "event";
                break;
            }
        }
        return str;
    }
    
    /**
     * Each dismissal creates and registers a new trigger, which starts a fresh round of server
     * polling.
     */
    public void onContentDismiss(final TJPlacement tjPlacement) {
        this.reward = new TimedTrigger(this.rewardAmount, true, true, new RewardCallback(this));
        MonsterGame.getInstance().addTrigger(this.reward);
    }
    
    /**
     * This callback and the placement callbacks after it only write a log line.
     */
    public void onContentReady(final TJPlacement tjPlacement) {
        Logger.log("Tapjoy", "======onContentReady");
    }
    
    public void onContentShow(final TJPlacement tjPlacement) {
        Logger.log("Tapjoy", "======onContentShow");
    }
    
    public void onPurchaseRequest(final TJPlacement tjPlacement, final TJActionRequest tjActionRequest, final String s) {
        Logger.log("Tapjoy", "======onPurchaseRequest");
    }
    
    public void onRequestFailure(final TJPlacement tjPlacement, final TJError tjError) {
        Logger.log("Tapjoy", "======onRequestFailure");
    }
    
    public void onRequestSuccess(final TJPlacement tjPlacement) {
        Logger.log("Tapjoy", "======onRequestSuccess");
    }
    
    public void onRewardRequest(final TJPlacement tjPlacement, final TJActionRequest tjActionRequest, final String s, final int n) {
        Logger.log("Tapjoy", "======onRewardRequest");
    }
}
