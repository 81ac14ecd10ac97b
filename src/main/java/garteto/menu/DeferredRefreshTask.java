package garteto.menu;

import garteto.stage.GameStage;

class DeferredRefreshTask implements Runnable {
	
	final ActionTouchListener parent;

	/**
	 * Instantiates a new deferred refresh task.
	 * 
	 * @param parent the parent
	 */
	DeferredRefreshTask(ActionTouchListener parent) {
		this.parent = parent;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// The stage may be gone by the time this runs; the refresh is then skipped.
		if(GameStage.instance != null) {
			GameStage.instance.worldView.refreshNode(parent.owner.target);
		}
	}
}
