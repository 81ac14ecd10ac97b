package garteto.game;

import java.util.ArrayList;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import garteto.breeding2.Dialog2;
import garteto.data.Cage;
import garteto.data.Goal;
import garteto.database.GameDatabase;

/**
 * The player's goals: game events count towards the open goals of their type, and each goal
 * reached is saved and then shown in a popup, one after another.
 */
public class Analytics
{
    static Analytics instance;

    public boolean disabled = false;
    public boolean goalsEnabled = true;
    public boolean goalsHidden = false;
    public boolean dialogShown = false;
    boolean claimEnabled = false;
    ClaimListener claimListener;
    boolean popupReady = true;
    // Goals reached and waiting for their popup.
    final ArrayList goals = new ArrayList();
    GoalDialog dialog;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable showNextPopupRunnable = new ShowNextPopupRunnable(this);
    private final ArrayList openGoals = new ArrayList();
    private Cage cage;

    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
            instance.refresh();
        }
        return instance;
    }

    /**
     * The goals for the player's level; open only leaves out the claimed ones, in the one list that
     * refresh fills again (the missions dialog's adapter keeps it).
     */
    public ArrayList getGoals(final boolean open) {
        final ArrayList all = GameDatabase.getInstance().getGoalsForLevel();
        final ArrayList result = open ? this.openGoals : new ArrayList();
        result.clear();
        for (int i = 0; all != null && i < all.size(); ++i) {
            if (!open || ((Goal)all.get(i)).status != 3) {
                result.add(all.get(i));
                loadPicture((Goal)all.get(i));
            }
        }
        return result;
    }

    /**
     * Hands the goal its picture from img_url, downloaded once into the cache (Goal.downloadImage).
     */
    static void loadPicture(final Goal goal) {
        if (goal.imgUrl != null && goal.imgUrl.length() > 0) {
            goal.downloadImage(goal.imgUrl, "/Android/data/com.calnoria.monstergame/.cache/");
        }
    }

    /**
     * Reads the open goals again, once the player's level is known.
     */
    public void refresh() {
        if (GameState.getInstance() != null) {
            this.getGoals(true);
        }
    }

    public void removeGoal(final long goalId) {
        GameDatabase.getInstance().deleteGoal(goalId);
    }

    public void resetState() {
        this.dialogShown = false;
        this.refresh();
    }

    /**
     * The cage shown now; goals tied to a cage count only there.
     */
    public void saveCage(final Cage cage) {
        this.cage = cage;
    }

    /**
     * An event of type; the goals of that type, for any item or for itemId, count it once.
     */
    public void track(final int type, final int value, final Integer itemId, final int level, final Integer extra) {
        if (this.disabled) {
            return;
        }
        if (this.openGoals.isEmpty()) {
            this.refresh();
        }
        for (int i = 0; i < this.openGoals.size(); ++i) {
            final Goal goal = (Goal)this.openGoals.get(i);
            if (goal.goalType == type && goal.status == 0 && (goal.value <= 0 || (itemId != null && goal.value == itemId.intValue()))) {
                goal.curCount++;
                if (goal.curCount >= Math.max(1, goal.count)) {
                    // Reached: the missions list offers its claim (status 1) until it is claimed (3).
                    goal.status = 1;
                    this.handler.post(new StartTaskRunnable(this, goal));
                }
            }
        }
    }

    public void trackEvent(final int type, final int value, final int itemId, final int level, final Integer extra) {
        this.track(type, value, Integer.valueOf(itemId), level, extra);
    }

    public void logEvent(final int type, final int value, final int itemId, final int level, final Integer extra) {
        this.track(type, value, Integer.valueOf(itemId), level, extra);
    }

    public void trackPurchase(final int type, final int value, final int itemId) {
        this.track(type, value, Integer.valueOf(itemId), 0, null);
    }

    public void trackSpending(final int type, final int value) {
        this.track(type, value, null, 0, null);
    }

    public static interface ClaimListener
    {
        void onClaim();
    }

    /**
     * The popup of a goal reached; its button claims the reward.
     */
    static class GoalDialog extends Dialog2
    {
        private Goal goal;

        GoalDialog(final Analytics analytics) {
            super(MonsterGame.getInstance().activity);
            this.setPositiveButton(R.string.ok, new ClaimClickListener(analytics));
            this.setOnDismissListener(new PopupDismissListener(analytics));
        }

        void setGoal(final Goal goal) {
            this.goal = goal;
            this.setMessage(goal.title);
        }

        Goal getGoal() {
            return this.goal;
        }
    }

    /**
     * Saves a goal reached, then queues its popup.
     */
    class GoalTask extends AsyncTask<Goal, Void, Goal>
    {
        @Override
        protected Goal doInBackground(final Goal... goals) {
            GameDatabase.getInstance().insertGoal(goals[0]);
            return goals[0];
        }

        @Override
        protected void onPostExecute(final Goal goal) {
            Analytics.this.goals.add(goal);
            if (Analytics.this.dialog == null) {
                Analytics.this.dialog = new GoalDialog(Analytics.this);
            }
            if (Analytics.this.popupReady) {
                Analytics.this.popupReady = false;
                Analytics.this.handler.post(Analytics.this.showNextPopupRunnable);
            }
        }
    }
}
