package garteto.breeding2;

import garteto.tween.ActionListener;
import garteto.tween.TweenEvent;

/**
 * Tween callback that dismisses the owning FadeDialog for any event type.
 */
class ButtonEventListener
  implements ActionListener
{
  final FadeDialog owner;
  
  ButtonEventListener(FadeDialog paramFadeDialog)
  {
    this.owner = paramFadeDialog;
  }
  
  public void onEvent(int paramInt, TweenEvent paramTweenEvent)
  {
    this.owner.dismiss();
  }
}
