/*
 * Ends the sell flow on the UI thread by hiding the progress indicator; SellResponseHandler posts
 * it from both onSuccess and onError.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;

 class SellFinishTask implements Runnable {
     final SellResponseHandler parent;

     SellFinishTask(SellResponseHandler sellResponseHandler) {
         this.parent = sellResponseHandler;
     }

     @Override
     public void run() {
		MonsterGame.getInstance().hideProgress();
     }
 }
