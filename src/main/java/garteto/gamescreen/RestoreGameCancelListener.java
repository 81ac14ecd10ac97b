/*
 * Cancel handler for the restore prompt. Dismissing the dialog without a choice is treated like
 * New Game and calls finishRetry on the loading screen.
 */
package garteto.gamescreen;

import android.content.DialogInterface;

class RestoreGameCancelListener implements DialogInterface.OnCancelListener
{
    final RestoreGamePrompt outer;
    
    RestoreGameCancelListener(final RestoreGamePrompt restoreGamePrompt) {
        this.outer = restoreGamePrompt;
    }
    
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        this.outer.outer.outer.finishRetry();
    }
}
