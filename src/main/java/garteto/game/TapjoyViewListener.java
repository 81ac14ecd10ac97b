/*
 * Logs Tapjoy view lifecycle events. Each integer view type becomes a label through
 * TapjoyManager.typeName, and the phase is appended; for example, type 1 closing logs "offer wall
 * ad did close". TapjoyManager.requestPlacement registers this listener.
 */
package garteto.game;

import com.socialin.android.Logger;
import com.tapjoy.TJViewListener;

class TapjoyViewListener implements TJViewListener
{
    final TapjoyManager manager;
    
    TapjoyViewListener(final TapjoyManager manager) {
        this.manager = manager;
    }
    
    public void onViewDidClose(final int n) {
        // typeName returns a string on every path, including "undefined type: n" for unknown
        // codes, so each message starts with a label.
        final StringBuilder sb = new StringBuilder(String.valueOf(this.manager.typeName(n)));
        sb.append(" did close");
        Logger.log("Tapjoy", sb.toString());
    }
    
    public void onViewDidOpen(final int n) {
        final StringBuilder sb = new StringBuilder(String.valueOf(this.manager.typeName(n)));
        sb.append(" did open");
        Logger.log("Tapjoy", sb.toString());
    }
    
    public void onViewWillClose(final int n) {
        final StringBuilder sb = new StringBuilder(String.valueOf(this.manager.typeName(n)));
        sb.append(" is about to close");
        Logger.log("Tapjoy", sb.toString());
    }
    
    public void onViewWillOpen(final int n) {
        final StringBuilder sb = new StringBuilder(String.valueOf(this.manager.typeName(n)));
        sb.append(" is about to open");
        Logger.log("Tapjoy", sb.toString());
    }
}
