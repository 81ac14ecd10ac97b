// Stand-in for Google Play services' com.google.android.gms.plus.PlusClient: the listener that
// people-loading answers through.
package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.PersonBuffer;

public class PlusClient {
	public interface OnPeopleLoadedListener {
		void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer, String nextPageToken);
	}
}
