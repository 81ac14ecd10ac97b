package garteto.game;

import android.view.View;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import garteto.breeding2.Dialog2;

/**
 * Asks the player to confirm an action on a map item; the callback hears the start and the
 * answer.
 */
public class ActionDialog implements Runnable, View.OnClickListener
{
    private final String message;
    private final Callback callback;
    private Dialog2 dialog;

    public ActionDialog(final String message, final Callback callback) {
        this.message = message;
        this.callback = callback;
    }

    public void show() {
        MonsterGame.getInstance().runOnUiThread(this);
    }

    @Override
    public void run() {
        this.dialog = new Dialog2(MonsterGame.getInstance().activity);
        this.dialog.setMessage(this.message);
        this.dialog.setPositiveButton(R.string.ok, this);
        this.dialog.setNegativeButton(R.string.cancel, this);
        this.dialog.show();
        this.callback.onStarted();
    }

    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
        final boolean ok = view.getId() == R.id.btn_right;
        MonsterGame.getInstance().runOnGameThread(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    ActionDialog.this.callback.onFinished();
                }
                else {
                    ActionDialog.this.callback.onCancelled();
                }
            }
        });
    }

    public static interface Callback
    {
        void onStarted();

        void onFinished();

        void onCancelled();
    }
}
