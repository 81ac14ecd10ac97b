/*
 * Timer callback that drives SpeechBubble's countdown. Before the countdown item is reached, each
 * tick only decrements remaining. Once reached, each tick starts a 0.3 tween whose
 * CountStepListener shows the next number. When remaining reaches zero, it stops the timer, moves
 * the queue on, and calls onFinished.
 */
package garteto.speech;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.tween.Tween;
import garteto.util.TimedTrigger;

class BubbleTimerListener implements TimedTrigger.Callback 
{
	final SpeechBubble owner;
	
	BubbleTimerListener(SpeechBubble owner)
	{
		this.owner = owner;
	}
	
	@Override
    public void onTrigger(TimedTrigger t) 
    {
    	if (owner.remaining <= 0)
		{
			owner.timer.reset();
			// Paused so the timer stays idle until enqueueItem resets and resumes it for another
			// countdown.
			owner.timer.pause();
					
			if (owner.waiting)
			{
				owner.showNext(); 
			}
			
			if (owner.onFinished != null)
			{
				// onFinished gets a null event.
				owner.onFinished.handle(null);
			}
		}
		else
		{
			// count down silently until the countdown item is being shown
			if (owner.waiting == false)
			{
				owner.remaining--;
				return;
			}
			
    		((Tween)Tween.to(owner, 4, 0.3f).target(0).start(MonsterGame.getInstance().tweenManager))
    		
    		.setCallback(new CountStepListener(this));
		}
    }	
}
