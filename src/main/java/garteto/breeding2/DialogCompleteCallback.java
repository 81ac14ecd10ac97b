package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.data.Cage;
import garteto.game.AdManager;
import garteto.game.GameState;
import garteto.util.GameSettings;
import garteto.util.TimedTrigger;
import garteto.util.TimedTrigger.Callback;

 /**
  * Runs on each tick of the ad timer and decides when to stop it.
  */
 class DialogCompleteCallback implements Callback {
	 final AdDialog adDialog;
 
     DialogCompleteCallback(AdDialog adDialog) {
     	this.adDialog = adDialog;
     }

     @Override
     public void onTrigger(TimedTrigger trigger) {
         boolean installed = MonsterGame.getInstance().activity.isPackageInstalled(this.adDialog.adInfo.packageName);
         boolean shown = AdManager.getInstance().isShown(this.adDialog.adInfo.adId);
         // The ad is marked only if its app is installed, its reward type is not "none", it was not
         // marked before, modeIndex is 1 and the current cage is the breed cage.
         boolean canMark = (!this.adDialog.adInfo.rewardType.equals("none")) && installed && !shown && GameSettings.modeIndex == 1 && GameState.getInstance().getCurrentCage().type.equals(Cage.BREED_TYPE);
         if (canMark) {
             AdManager.getInstance().markShown(this.adDialog.adInfo);
             MonsterGame.getInstance().removeTimer(this.adDialog.interstitial);
         }
         // Otherwise the timer stops once total elapsed exceeds delayMillis (180). Both removals
         // can happen in one call.
         if (trigger.getTotalElapsed() > this.adDialog.delayMillis) {
             MonsterGame.getInstance().removeTimer(this.adDialog.interstitial);
         }
     }
 }
