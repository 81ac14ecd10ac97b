/*
 * Runnable that opens a message dialog with the given text under the "dialog_message" key. It
 * passes dialog id 19 when isInfo is true and 21 otherwise.
 */
package garteto.game;

import android.os.Bundle;

import com.calnoria.android.game.monstergame.MonsterGame;

class DialogMessageTask implements Runnable
{
    private final String message;
    private final boolean isInfo;
    final GameState host;
    
    DialogMessageTask(final GameState host, final boolean isInfo, final String message) {
        this.host = host;
        this.isInfo = isInfo;
        this.message = message;
    }
    
    @Override
    public void run() {
        final Bundle args = new Bundle();
        // Both branches store the message the same way; only the id passed to showMessageDialog
        // differs.
        if (this.isInfo) {
            args.putString("dialog_message", this.message);
            MonsterGame.getInstance().activity.showMessageDialog(19, args);
        }
        else {
            args.putString("dialog_message", this.message);
            MonsterGame.getInstance().activity.showMessageDialog(21, args);
        }
    }
}
