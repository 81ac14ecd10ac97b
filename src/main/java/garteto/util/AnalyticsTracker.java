/*
 * Reports screen views and events to Google Analytics through EasyTracker. The constructor binds
 * EasyTracker to the main activity and tags its tracker with the app version code. The static
 * methods fetch the tracker from EasyTracker on each call instead of using that field. Every fixed
 * view or event sender swallows any Exception, so a failed report never reaches game code, while
 * sendTrackedEvent lets failures propagate.
 */
package garteto.util;

import com.calnoria.android.SocialinApplication;
import com.calnoria.android.game.monstergame.activity.MainActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import garteto.game.GameState;

public class AnalyticsTracker {
    private Tracker tracker;

    public AnalyticsTracker(MainActivity mainActivity) {
        EasyTracker.getInstance().setContext(mainActivity);
        this.tracker = EasyTracker.getTracker();
        // versionCode is turned into a string because setAppVersion is given text.
        this.tracker.setAppVersion(String.valueOf(SocialinApplication.versionCode));
    }

    public static void trackShopView() {
        try {
            EasyTracker.getTracker().sendView("pv_enter_shop");
        } catch (Exception e) {
        }
    }

    public static void trackVisitFriendCageView() {
        try {
            EasyTracker.getTracker().sendView("pv_visit_friend_cage");
        } catch (Exception e) {
        }
    }

    public static void trackOpenGoalDialogView() {
        try {
            EasyTracker.getTracker().sendView("pv_open_goal_dialog");
        } catch (Exception e) {
        }
    }

    public static void trackVisitFriendsOtherCagesView() {
        try {
            EasyTracker.getTracker().sendView("pv_visit_friends_other_cages");
        } catch (Exception e) {
        }
    }

    public static void trackVisitCageView() {
        try {
            EasyTracker.getTracker().sendView("pv_visit_cage");
        } catch (Exception e) {
        }
    }

    public static void trackPutEggInFriendsBasketView() {
        try {
            EasyTracker.getTracker().sendView("pv_putegg_in_friends_basket");
        } catch (Exception e) {
        }
    }

    public static void trackVisitFriendFromGiftsView() {
        try {
            EasyTracker.getTracker().sendView("pv_visit_friend_from_gifts");
        } catch (Exception e) {
        }
    }

    public static void trackScreenshotTaken() {
        try {
            // Screenshot events carry value 0 and ad dialog events carry value 1, all with an
            // empty label.
            EasyTracker.getTracker().sendEvent("screenshot", "event_take_photo", "", 0L);
        } catch (Exception e) {
        }
    }

    public static void trackOpenAdDialog() {
        try {
            EasyTracker.getTracker().sendEvent("ad_dialog", "open_ad_dialog", "", 1L);
        } catch (Exception e) {
        }
    }

    public static void trackGetAdReward() {
        try {
            EasyTracker.getTracker().sendEvent("ad_dialog", "get_ad_reward", "", 1L);
        } catch (Exception e) {
        }
    }

    public static void trackScreenshotSaved() {
        try {
            EasyTracker.getTracker().sendEvent("screenshot", "event_save_screenshot", "", 0L);
        } catch (Exception e) {
        }
    }

    public static void sendTrackedEvent(String category, String action, String label, long value) {
        // Sets custom dimension 1 to the player's level as a decimal string before sending, so the
        // event goes out with the current level; GameState must already hold a player, or reading
        // its level throws.
        EasyTracker.getTracker().setCustomDimension(1, new StringBuilder(String.valueOf(GameState.getInstance().player.level)).toString());
        EasyTracker.getTracker().sendEvent(category, action, label, value);
    }
}
