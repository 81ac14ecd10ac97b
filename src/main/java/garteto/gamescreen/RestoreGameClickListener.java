/*
 * Click handler for the restore prompt's Restore Game button; it passes the login reply captured
 * by RestoreGamePrompt to the loading screen's applyLogin, which stores that account's ids.
 */
package garteto.gamescreen;

import android.view.View;

import org.json.JSONObject;

class RestoreGameClickListener implements View.OnClickListener
{
    final RestoreGamePrompt outer;
    private final JSONObject data;
    
    RestoreGameClickListener(final RestoreGamePrompt restoreGamePrompt, final JSONObject data) {
        this.outer = restoreGamePrompt;
        this.data = data;
    }
    
    @Override
    public void onClick(final View view) {
        this.outer.outer.outer.applyLogin(this.data);
    }
}
