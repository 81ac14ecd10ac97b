/*
 * Queues dialog items and shows them one at a time in a label added to the given stage.
 * enqueueItem appends an item and starts showNext if the bubble is idle. showNext takes the head
 * of the queue. A simple item runs SpeakListener, then FinishListener, which calls showNext again.
 * A "dountdown" item is driven by the TimedTrigger through BubbleTimerListener and
 * CountStepListener. When the queue empties the bubble fades and goes idle, and dispose removes
 * the timer from the game.
 */
package garteto.speech;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;

import com.calnoria.android.game.monstergame.MonsterGame;
import garteto.tween.Tween;
import garteto.stage.BaseStage;
import garteto.stage.GameStage;
import garteto.util.TimedTrigger;

public class SpeechBubble extends Group
{
	private Label label;
	
	private BaseStage stage;
	public EventListener onFinished;

	DialogItem current;
	
	/**
	 * Count left for the active countdown; set in enqueueItem and decremented by
	 * BubbleTimerListener and CountStepListener.
	 */
	int remaining;
	
	/**
	 * Enlarged scale used by the countdown animation and by rightCenter layout.
	 */
	float scale = 1.5f;
	
	/**
	 * True from the first showNext until showNext finds the queue empty; while it is true,
	 * enqueueItem only appends.
	 */
	private Boolean busy = false;
	/**
	 * False while a countdown ticks before its turn, and set true once showNext reaches it;
	 * BubbleTimerListener animates numbers only when true.
	 */
	Boolean waiting = false;
	
	private ArrayList< DialogItem > queue = new ArrayList< DialogItem >(); 
	
	TimedTrigger timer;
	
	private TimedTrigger.Callback timerCallback = new BubbleTimerListener(this);
	
	
	public SpeechBubble(BaseStage stage)
	{
		this.stage = stage;
		
		label = new Label("", GameStage.instance.uiSkin, "mouse-40", "white");
		
		this.stage.addActor(this);		
		
		// one-second timer, kept paused until a countdown is queued
		timer = new TimedTrigger(1, true, timerCallback);
		MonsterGame.getInstance().addTimer(timer);
		timer.pause();
		
		addActor(label);
	}
	
	public void enqueue(String text, String fontStyle, String type, String alignment)
	{
		// Uses the default hold delay of 2.
		enqueueItem(text, fontStyle, type, alignment, 2);
	}
	
	public void enqueueItem(String text, String fontStyle, String type, String align, int delay)
	{
		DialogItem i = new DialogItem();
		i.value = text;
		i.style = fontStyle;
		i.type = type;
		i.delay = delay;
		i.align = align;
		
		// The type must match "dountdown" exactly, here and in showNext, for countdown handling.
		if (i.type.equals("dountdown"))
		{
			// Integer.valueOf throws on non-numeric text, and a count of 0 or 1 returns without
			// queuing anything.
			int count = Integer.valueOf(i.value);
			if (count <= 1) return;
			
			waiting = false;
			// The timer starts at enqueue time, not when the item is reached; ticks before then
			// only decrement remaining.
			remaining = Integer.valueOf(i.value);
			
			timer.reset();
			timer.resume();
		}
		
		queue.add(i);
		
		if (busy == false)
		{
			// Starts the chain only when idle; a busy bubble reaches this item through later
			// showNext calls.
			showNext();
		}
	}
	
	final void showNext()
	{
		if (queue.size() > 0)
		{
			busy = true;
			current = queue.get(0);
			  
			queue.remove(0);
		
			// countdown items are shown by the timer callback
			if (current.type.equals("dountdown"))
			{
				waiting = true;
				// A count that ran out before its turn has already finished; the queue moves on.
				if (!timer.isRunning())
				{
					// Skips straight to the next queued item.
					showNext();
				}
			}
			else if (current.type.equals("simple"))
			{
				showSimpleAnimation();				
			}
		}
		
		else
		{
			// The queue is empty, so the bubble fades and goes idle, letting the next enqueue
			// restart the chain.
			Tween.to(this, 4, 0.3f).target(0).start(MonsterGame.getInstance().tweenManager);
			busy = false;
		}
	}
	
	private void showSimpleAnimation() 
	{										
	    ((Tween)Tween.to(this, 4, 0.3f).target(0).start(MonsterGame.getInstance().tweenManager)).setCallback(new SpeakListener(this));
	}

	public void setFontStyle(String tag)
	{
		// Unknown tags keep the current font; setStyle is called again so a changed font takes
		// effect.
		if (tag.equals("lucky"))
		{
			label.getStyle().font = GameStage.instance.uiSkin.getFont("boogaloo-bold-40");
		}
		else if (tag.equals("doctor"))
		{
			label.getStyle().font = GameStage.instance.uiSkin.getFont("boogaloo-bold-22");
		}
		else if (tag.equals("janda"))
		{
			label.getStyle().font = GameStage.instance.uiSkin.getFont("boogaloo-bold-10");
		}
		label.setStyle(label.getStyle());
	}
	
	final void showItem(String str)
	{
		setFontStyle(current.style);
		
		label.setText(str);
		layout(current.align);
	}
	
	private void layout(String align)
	{
		if (align.equals("center"))
		{
			// Sizes the group to the label's minimum size and centres it, with the origin at the
			// middle so scaling grows it in place.
			setWidth(label.getMinWidth());
			setHeight(label.getMinHeight());
			
			setX(stage.getWidth() / 2f - getWidth()/2f);
			setY(stage.getHeight() / 2f - getHeight()/2f);
		
			setOriginX(getWidth()/2f);
			setOriginY(getHeight()/2f);
		}
		else if (align.equals("rightCenter"))
		{
			setWidth(label.getWidth());
			setHeight(label.getHeight());
			
			// leave room on the right for the label at its enlarged scale
			setX(stage.getWidth() - getWidth() * scale); 
			setY(stage.getHeight() / 2f - getHeight()/2f);
					
			setOriginX(getWidth()/2f);
			setOriginY(getHeight()/2f);
		}
	}

	public void dispose()
	{
		// Removes the timer from the game so its callback stops firing after the bubble is gone.
		if (timer != null)
		{
			MonsterGame.getInstance().removeTimer(timer); 
		}
	}
}
