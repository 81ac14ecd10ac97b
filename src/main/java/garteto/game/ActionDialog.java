package garteto.game;

import com.calnoria.android.game.monstergame.MonsterGame;

/**
 * Asks the player to confirm an action on a map item; the callback hears the start and the
 * answer.
 */
public class ActionDialog extends Transitions.Step
{
    private final Callback callback;

    public ActionDialog(final String message, final Callback callback) {
        this.message = message;
        this.callback = callback;
    }

    public void show() {
        MonsterGame.getInstance().runOnUiThread(this);
    }

    @Override
    public void run() {
        super.run();
        this.callback.onStarted();
    }

    @Override
    void answer(final boolean ok) {
        if (ok) {
            this.callback.onFinished();
        }
        else {
            this.callback.onCancelled();
        }
    }

    public static interface Callback
    {
        void onStarted();

        void onFinished();

        void onCancelled();
    }
}
