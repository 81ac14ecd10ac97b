/*
 * Tween callback that puts the bubble's current remaining count on the label, decrements it, and
 * then animates the bubble's alpha and scale.
 */
package garteto.speech;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.tween.ActionListener;
import garteto.tween.Timeline;
import garteto.tween.Tween;
import garteto.tween.TweenEvent;
import garteto.easing.Easing;

class CountStepListener implements ActionListener 
{
	final BubbleTimerListener owner;
	
	CountStepListener(BubbleTimerListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onEvent(int type, TweenEvent event) 
	{			
		// Shows the number before decrementing, so a countdown of 3 reached in time shows 3, 2, 1
		// before BubbleTimerListener sees zero.
		owner.owner.showItem("" + owner.owner.remaining);
		
		owner.owner.remaining--;
		
		// fade in and scale up together, then scale back down
		Timeline.createSequence().beginParallel().push(Tween.to(owner.owner, 4, 0.3f).target(1).ease(Easing.SMOOTH))
		
		.push(Tween.to(owner.owner, 3, 0.3f).target(owner.owner.scale, owner.owner.scale, 0.4f).ease(Easing.SMOOTH))
		
		.end()
		
		.push(Tween.to(owner.owner, 3, 0.4f).target(1, 1).ease(Easing.SMOOTH))
		
		.start(MonsterGame.getInstance().tweenManager);
	}
}
