/*
 * Timer callback that asks the stage to show an interstitial ad for the stored AdInfo when its
 * TimedTrigger fires.
 */
package garteto.stage;

import garteto.util.TimedTrigger;
import garteto.data.AdInfo;

class DeferredActionCallback implements TimedTrigger.Callback {
    final GameStage stage;
    private final AdInfo data;

    DeferredActionCallback(final GameStage stage, final AdInfo data) {
        this.stage = stage;
        this.data = data;
    }

    @Override
    public void onTrigger(final TimedTrigger timedTrigger) {
        this.stage.showAdInterstitial(this.data);
    }
}
