// Stand-in for FbActionsListener from the legacy Facebook SDK's samples: told when a Facebook
// action has finished with a result.
package com.facebook.android;

import android.content.Intent;

public interface FbActionsListener {
	void onActionsFinishWithResultOK(int requestCode, Intent intent);
}
