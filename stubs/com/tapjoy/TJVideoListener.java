// Stand-in for the Tapjoy SDK's com.tapjoy.TJVideoListener: a video ad starting, failing and ending.
package com.tapjoy;

public interface TJVideoListener {
	void onVideoStart();

	void onVideoError(int statusCode);

	void onVideoComplete();
}
