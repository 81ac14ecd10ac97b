package garteto.game;

import android.view.View;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import garteto.breeding2.Dialog2;
import garteto.data.GameConfig;
import garteto.data.PlayerData;

/**
 * The steps before a paid action: a confirm dialog for an upgrade or a purchase, a payment, and
 * the countdown offered before a speed-up. Currency 1 is feathers, 2 is coins.
 */
public class Transitions
{
    public static interface Callback
    {
        void onCancel();

        default void onConfirm() {}

        default void onTimeout() {}

        default void onError() {}

        default void onSuccess() {}
    }

    public static interface Listener
    {
        void onConfirm();

        void onCancel();

        void restoreState();
    }

    public static interface ConfirmListener
    {
        void onConfirmed();

        void onSkipped();

        void onCanceled();
    }

    /**
     * Feathers for skipping seconds: speedUpMoney per speedUpTime seconds begun, at least 1.
     */
    public static int cost(final int seconds) {
        final GameConfig config = GameState.getInstance().player.config;
        if (config.speedUpTime <= 0) {
            return 1;
        }
        return Math.max(1, (int)Math.ceil(seconds / config.speedUpTime) * (int)config.speedUpMoney);
    }

    static boolean canPay(final int coins, final int feathers) {
        final PlayerData player = GameState.getInstance().player;
        return player.money >= coins && player.feather >= feathers;
    }

    /**
     * An upgrade for money coins and feathers feathers. Confirmed and affordable calls onConfirm;
     * otherwise onCancel, after the not-enough message when the balance is short.
     */
    public static void start(final int money, final int feathers, final boolean confirm, final Listener listener) {
        ask(confirm, "Upgrade for " + money + " coins and " + feathers + " feathers?", new Step() {
            @Override
            void answer(final boolean ok) {
                if (ok && canPay(money, feathers)) {
                    listener.onConfirm();
                }
                else {
                    if (ok) {
                        MonsterGame.getInstance().showMessage(0, MonsterGame.getInstance().activity.getString(canPay(money, 0)
                                ? R.string.not_enough_feather_description : R.string.not_enough_money_description));
                    }
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Confirms a payment of price in currency and calls onSuccess, whose work charges it; a short
     * balance calls onError, a refusal onCancel.
     */
    public static void pay(final int currency, final int price, final boolean confirm, final Callback callback) {
        ask(confirm, "Pay " + price + ((currency == 1) ? " feathers?" : " coins?"), new Step() {
            @Override
            void answer(final boolean ok) {
                if (!ok) {
                    callback.onCancel();
                }
                else if (!canPay((currency == 1) ? 0 : price, (currency == 1) ? price : 0)) {
                    callback.onError();
                }
                else {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * A purchase the listener charges itself: onConfirmed when affordable, onSkipped when not,
     * onCanceled when refused.
     */
    public static void confirmPurchase(final int coins, final int feathers, final boolean confirm, final ConfirmListener listener) {
        ask(confirm, "Buy for " + coins + " coins?", new Step() {
            @Override
            void answer(final boolean ok) {
                if (!ok) {
                    listener.onCanceled();
                }
                else if (canPay(coins, feathers)) {
                    listener.onConfirmed();
                }
                else {
                    listener.onSkipped();
                }
            }
        });
    }

    /**
     * Offers to skip the seconds left (total) for cost feathers. Confirming after the time has run
     * out calls onTimeout instead of onConfirm; a short balance counts as a refusal.
     */
    public static void showCountdown(final int total, final String text, final int currency, final int cost, final boolean confirm, final Callback callback) {
        final long end = System.currentTimeMillis() + total * 1000L;
        ask(confirm, text.trim() + " " + total / 60 + ":" + String.format("%02d", total % 60) + ". Finish now for " + cost + " feathers?", new Step() {
            @Override
            void answer(final boolean ok) {
                if (ok && System.currentTimeMillis() >= end) {
                    callback.onTimeout();
                }
                else if (ok && canPay(0, cost)) {
                    callback.onConfirm();
                }
                else {
                    callback.onCancel();
                }
            }
        });
    }

    private static void ask(final boolean confirm, final String message, final Step step) {
        if (!confirm) {
            step.answer(true);
            return;
        }
        step.message = message;
        MonsterGame.getInstance().runOnUiThread(step);
    }

    /**
     * A confirm dialog; the player's answer goes to answer() on the game thread.
     */
    abstract static class Step implements Runnable, View.OnClickListener
    {
        String message;
        Dialog2 dialog;

        abstract void answer(boolean ok);

        @Override
        public void run() {
            this.dialog = new Dialog2(MonsterGame.getInstance().activity);
            this.dialog.setMessage(this.message);
            this.dialog.setPositiveButton(R.string.ok, this);
            this.dialog.setNegativeButton(R.string.cancel, this);
            this.dialog.show();
        }

        @Override
        public void onClick(final View view) {
            this.dialog.dismiss();
            final boolean ok = view.getId() == R.id.btn_right;
            MonsterGame.getInstance().runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    Step.this.answer(ok);
                }
            });
        }
    }
}
