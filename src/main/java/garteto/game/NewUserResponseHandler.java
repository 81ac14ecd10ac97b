/*
 * Wraps another response listener for the new-user request. On success it replaces the global
 * GameState with one built from the reply and the user id, then passes the reply on. It then calls
 * TextUtils.createToast with the configured repeat interval when the alarm is set, or cancelToast
 * when it is not. On error it passes the failure on and, in debug mode, reports a shortened copy
 * of the reply.
 */
package garteto.game;


import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.util.GameSettings;
import garteto.util.TextUtils;
import garteto.server.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

class NewUserResponseHandler implements ServerApi.ResponseListener
{
    private final ResponseListenerHolder unused = null;
    private final ServerApi.ResponseListener delegate;
    private final String userId;
    
    NewUserResponseHandler(final String userId, final ServerApi.ResponseListener delegate) {
        this.userId = userId;
        this.delegate = delegate;
    }
    
    @Override
    public void onSuccess(final JSONObject response) throws JSONException {
        // The new GameState is installed before the alarm settings below are read from it.
        GameState.instance = new GameState(response, this.userId);
        this.delegate.onSuccess(response);
        if (GameState.getInstance().player.config.alarmSet) {
            TextUtils.createToast(MonsterGame.getInstance().context, GameState.getInstance().player.config.alarmRepeatInterval);
        }
        else {
            TextUtils.cancelToast(MonsterGame.getInstance().context);
        }
    }
    
    @Override
    public void onError(final String responseString, final Exception e) {
        this.delegate.onError(responseString, e);
        if (GameSettings.debugMode) {
            // Only the first 600 characters of the response are reported
            final String resp = (responseString != null) ? responseString.substring(0, (responseString.length() > 600) ? 600 : responseString.length()) : "";
            ServerApi.reportError(String.valueOf(resp) + "  ++New User", MonsterGame.getInstance().context);
        }
    }
}
