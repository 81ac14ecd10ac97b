/*
 * Passes the Tapjoy connect result on to TapjoyManager. On success it calls requestPlacement; on
 * failure it does nothing.
 */
package garteto.game;

import com.tapjoy.TJConnectListener;

class TapjoyConnectListener implements TJConnectListener
{
    final TapjoyManager manager;
    
    TapjoyConnectListener(final TapjoyManager manager) {
        this.manager = manager;
    }
    
    public void onConnectFailure() {
    }
    
    public void onConnectSuccess() {
        this.manager.requestPlacement();
    }
}
