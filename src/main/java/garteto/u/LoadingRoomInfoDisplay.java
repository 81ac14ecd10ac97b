/*
 * Sets the loading view's text to the room-info string; loadCageResources posts it to the UI
 * thread when it has no listener.
 */
package garteto.u;

import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

class LoadingRoomInfoDisplay implements Runnable {

    @Override
    public void run() {
        ((TextView) MonsterGame.getInstance().activity.loadingView.findViewById(R.id.loadingText)).setText(R.string.loading_room_info);
    }
}
