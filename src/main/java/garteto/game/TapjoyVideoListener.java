/*
 * Logs Tapjoy video start, completion and error events at info level. It uses android.util.Log
 * directly, while the other Tapjoy listeners log through the game's Logger.
 */
package garteto.game;

import android.util.Log;

import com.tapjoy.TJVideoListener;

class TapjoyVideoListener implements TJVideoListener
{
    final TapjoyManager manager;
    
    TapjoyVideoListener(final TapjoyManager manager) {
        this.manager = manager;
    }
    
    public void onVideoComplete() {
        Log.i("Tapjoy", "video has completed");
    }
    
    public void onVideoError(final int i) {
        Log.i("Tapjoy", "there was an error with the video: " + i);
    }
    
    public void onVideoStart() {
        Log.i("Tapjoy", "video has started");
    }
}
