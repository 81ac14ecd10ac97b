/*
 * Callback run when the bubble's outgoing tween for a simple item completes. It sets the label to
 * the current item's text and lays it out. It then starts a timeline whose FinishListener calls
 * showNext, so simple items chain one after another.
 */
package garteto.speech;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.tween.ActionListener;
import garteto.tween.Timeline;
import garteto.tween.Tween;
import garteto.tween.TweenEvent;
import garteto.easing.Easing;

class SpeakListener implements ActionListener 
{
	final SpeechBubble owner;
	
	SpeakListener(SpeechBubble owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onEvent(int type, TweenEvent event) 
	{
		owner.showItem(owner.current.value);
		
		// fade in, hold for the item's delay, then show the next item
		Timeline sequence = Timeline.createSequence();
		
		((Timeline)sequence.push(Tween.to(owner, 4, .3f).target(1).ease(Easing.SMOOTH))
		
		.pushPause(owner.current.delay)
		
		.setCallback(new FinishListener(this)))

		.start(MonsterGame.getInstance().tweenManager);	
		
	}
}
