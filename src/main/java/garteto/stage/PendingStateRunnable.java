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
		// Manager and hint are null-checked at each step, since either may be absent.
		if (this.callback.stage.hintManager != null 
				&& this.callback.stage.hintManager.getHint(4) != null 
				&& this.callback.stage.hintManager.getHint(4).isActive()) {
			this.callback.stage.hintManager.getHint(4).setActive(false);
		}
		if (this.callback.stage.hintManager != null 
				&& this.callback.stage.hintManager.getHint(30) != null 
				&& this.callback.stage.hintManager.getHint(30).isActive()) {
			this.callback.stage.hintManager.getHint(30).setActive(false);
		}
		if (GameConfig.debugEnabled && GameSettings.modeIndex != 2) {
			this.callback.stage.specialOfferButton.getColor().a = 1.0f;
		}
		// Both hooks are dropped here, so this callback no longer receives later shop loads.
		ShopManager.getInstance().setListener((ShopManager.LoadListener) null);
		this.callback.stage.dataListener = null;
		final TutorialManager tutorialManager = new TutorialManager();
		// The tutorial is scheduled, then started, then recorded as the stage's active task.
		ActionScheduler.getInstance().schedule(tutorialManager);
		tutorialManager.start();
		this.callback.stage.setActiveTask(tutorialManager);
	}
}
