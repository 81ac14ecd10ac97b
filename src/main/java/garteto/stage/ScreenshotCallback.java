/*
 * Runs after FadeCaptureListener's 0.1 s delay. It reads the current GL frame at full screen size
 * into a Bitmap kept on the game object, restores HUD and menu alpha, and posts the reset step to
 * the UI thread.
 */
package garteto.stage;

import android.graphics.Bitmap;

import com.badlogic.gdx.Gdx;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.util.TextUtils;
import garteto.util.TimedTrigger;

class ScreenshotCallback implements TimedTrigger.Callback {
    final FadeCaptureListener listener;
    private final Runnable capReset;
    
    ScreenshotCallback(final FadeCaptureListener listener, final Runnable capReset) {
        this.listener = listener;
        this.capReset = capReset;
    }
    
    @Override
    public void onTrigger(final TimedTrigger timedTrigger) {
        final Bitmap captureScreen = TextUtils.captureScreen(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Gdx.gl);
        MonsterGame.getInstance().photo = captureScreen;
        // The frame is read before the alpha is restored, which keeps the UI out of the captured
        // image.
        this.listener.stage.getHud().getColor().a = 1.0f;
        this.listener.stage.menuGroup.getColor().a = 1.0f;
        MonsterGame.getInstance().activity.runOnUiThread(this.capReset);
    }
}
