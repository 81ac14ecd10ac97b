/*
 * Click handler for the restore prompt's New Game button; it calls finishRetry on the loading
 * screen two outer links up, which dismisses the dialog and marks the user ready.
 */
package garteto.gamescreen;

import android.view.View;

class NewGameClickListener implements View.OnClickListener
{
    final RestoreGamePrompt outer;
    
    NewGameClickListener(final RestoreGamePrompt restoreGamePrompt) {
        this.outer = restoreGamePrompt;
    }
    
    @Override
    public void onClick(final View view) {
        this.outer.outer.outer.finishRetry();
    }
}
