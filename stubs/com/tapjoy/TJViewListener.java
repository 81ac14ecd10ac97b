// Stand-in for the Tapjoy SDK's com.tapjoy.TJViewListener: a Tapjoy view opening and closing.
package com.tapjoy;

public interface TJViewListener {
	void onViewWillOpen(int viewType);

	void onViewDidOpen(int viewType);

	void onViewWillClose(int viewType);

	void onViewDidClose(int viewType);
}
