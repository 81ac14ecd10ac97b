/*
 * Tween callback that, once a simple item's hold pause ends, advances the speech bubble to its
 * next queued item.
 */
package garteto.speech;

import garteto.tween.ActionListener;
import garteto.tween.TweenEvent;

class FinishListener implements ActionListener 
{
	final SpeakListener owner;
	
	FinishListener(SpeakListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onEvent(int type, TweenEvent event) 
	{   
		owner.owner.showNext();								
	}
}
