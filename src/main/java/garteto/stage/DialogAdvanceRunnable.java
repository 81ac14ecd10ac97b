/*
 * Shows an ad dialog for the stored AdInfo and records that this ad has been shown one more time.
 */
package garteto.stage;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.breeding2.AdDialog;
import garteto.data.AdInfo;
import garteto.game.PreferencesManager;

class DialogAdvanceRunnable implements Runnable { 
  final GameStage stage;
  
  private final AdInfo data;
  
  private final int count;
  
  DialogAdvanceRunnable(GameStage stage, AdInfo adInfo, int count) {
    this.stage = stage;
    this.data = adInfo;
    this.count = count;
  }
  
  @Override
  public void run() {
    AdDialog adDialog = new AdDialog((MonsterGame.getInstance()).activity, this.data);
    adDialog.show();
    // Saves count + 1 under the ad's id; the caller supplies the current count, so a count of 2 is
    // saved as 3.
    PreferencesManager.getInstance().setInterstitialAdCount(this.data.adId, this.count + 1);
  }
}
