/*
 * Tween action listener that dismisses its owning FadeDialog on every event, whatever the event
 * type or source.
 */
package garteto.breeding2;

import garteto.tween.ActionListener;
import garteto.tween.TweenEvent;

class ButtonEventListener
  implements ActionListener
{
  final FadeDialog owner;
  
  ButtonEventListener(FadeDialog owner)
  {
    this.owner = owner;
  }
  
  public void onEvent(int type, TweenEvent source)
  {
    this.owner.dismiss();
  }
}
