// Stand-in for Google Play services' com.google.android.gms.games.Games: loading a player gives
// the local player (system properties standin.player.id and standin.player.name), delivered to
// the client's activity when it is a PlusClient.OnPeopleLoadedListener.
package com.google.android.gms.games;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

public class Games {
	public static final Players Players = new Players();

	public static class Players {
		public void loadPlayer(GoogleApiClient client, String playerId) {
			if (!(client.getActivity() instanceof PlusClient.OnPeopleLoadedListener)) {
				return;
			}
			final PlusClient.OnPeopleLoadedListener listener = (PlusClient.OnPeopleLoadedListener) client.getActivity();
			final ConnectionResult status = new ConnectionResult(client.isConnected() ? ConnectionResult.SUCCESS : ConnectionResult.SIGN_IN_REQUIRED);
			final PersonBuffer buffer = new PersonBuffer(client.isConnected() ? new Person[] { Person.localPlayer() } : new Person[0]);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onPeopleLoaded(status, buffer, null);
				}
			});
		}
	}
}
