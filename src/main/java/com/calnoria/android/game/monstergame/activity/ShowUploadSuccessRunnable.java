/*
 * Shows a short toast with the successfully_uploaded string, using the main activity's application
 * context as the toast context.
 */
package com.calnoria.android.game.monstergame.activity;

import android.widget.Toast;

import com.calnoria.monstergame.R;
import garteto.util.TextUtils;

class ShowUploadSuccessRunnable implements Runnable {

    final MainActivity activity;

    ShowUploadSuccessRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TextUtils.showToast(activity.getApplicationContext(),
                activity.getString(R.string.successfully_uploaded), Toast.LENGTH_SHORT);
    }
}
