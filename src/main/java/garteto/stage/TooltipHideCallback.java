/*
 * Fires when the tooltip's 7 s timer runs out and hides the experience label that
 * TooltipShowListener showed.
 */
package garteto.stage;

import garteto.util.TimedTrigger;

class TooltipHideCallback implements TimedTrigger.Callback {
	final TooltipShowListener listener;

	TooltipHideCallback(final TooltipShowListener listener) {
		this.listener = listener;
	}

	@Override
	public void onTrigger(final TimedTrigger timedTrigger) {
		this.listener.stage.expLabel.setVisible(false);
	}
}
