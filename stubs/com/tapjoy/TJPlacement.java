// Stand-in for the Tapjoy SDK's com.tapjoy.TJPlacement: a request succeeds but brings no content,
// so there is never anything to show.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
	private final String name;
	private final TJPlacementListener listener;

	public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
		this.name = placementName;
		this.listener = listener;
	}

	public String getName() {
		return name;
	}

	public void requestContent() {
		Tapjoy.log("requestContent " + name + ": no content");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onRequestSuccess(TJPlacement.this);
				}
			}
		});
	}

	public boolean isContentAvailable() {
		return false;
	}

	public boolean isContentReady() {
		return false;
	}

	public void showContent() {
		Tapjoy.log("showContent " + name + ": no content");
	}
}
