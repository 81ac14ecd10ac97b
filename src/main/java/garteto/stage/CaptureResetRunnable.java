/*
 * Last step of the screenshot flow, run on the UI thread: it opens dialog 1, records the
 * screenshot event, and clears the stage's edit mode so another capture can start.
 */
package garteto.stage;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.util.AnalyticsTracker;

class CaptureResetRunnable implements Runnable { 
  final FadeCaptureListener listener;
  
  CaptureResetRunnable(FadeCaptureListener listener) {
    this.listener = listener;
  }
  
  @Override
  public void run() {
    (MonsterGame.getInstance()).activity.showDialog(1);
    AnalyticsTracker.trackScreenshotTaken();
    this.listener.stage.editMode = false;
  }
}
