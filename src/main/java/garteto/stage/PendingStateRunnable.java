package garteto.stage;

import garteto.util.GameSettings;
import garteto.data.GameConfig;
import garteto.game.ShopManager;
import garteto.w.TutorialManager;
import garteto.scheduler.ActionScheduler;

class PendingStateRunnable implements Runnable {
	final PostActionCallback callback;

	PendingStateRunnable(final PostActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		// Once the shop is loaded, the dimmed shop and goals buttons are enabled. Manager and button
		// are null-checked at each step, since either may be absent.
		if (this.callback.stage.hintManager != null 
				&& this.callback.stage.hintManager.findButton(4) != null 
				&& this.callback.stage.hintManager.findButton(4).isInactive()) {
			this.callback.stage.hintManager.findButton(4).setEnabled(true);
		}
		if (this.callback.stage.hintManager != null 
				&& this.callback.stage.hintManager.findButton(30) != null 
				&& this.callback.stage.hintManager.findButton(30).isInactive()) {
			this.callback.stage.hintManager.findButton(30).setEnabled(true);
		}
		if (GameConfig.debugEnabled && GameSettings.modeIndex != 2) {
			this.callback.stage.specialOfferButton.getColor().a = 1.0f;
		}
		// Both hooks are dropped here, so this callback no longer receives later shop loads.
		ShopManager.getInstance().setListener((ShopManager.LoadListener) null);
		this.callback.stage.dataListener = null;
		final TutorialManager tutorialManager = new TutorialManager();
		// The tutorial is scheduled, then started, then registered for the stage's events.
		ActionScheduler.getInstance().schedule(tutorialManager);
		tutorialManager.start();
		this.callback.stage.addListener(tutorialManager);
	}
}
