/*
 * Dialog key listener that opens the activity's menu when a Back key event arrives.
 */
package com.calnoria.android.game.monstergame.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener 
{
  final MainActivity activity;

  BackKeyListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onKey(DialogInterface dialog, final int key, KeyEvent keyEvent)
  {
    if(key == KeyEvent.KEYCODE_BACK)
    {
      activity.showMenu();
    }
    
    // Returning false leaves the event unconsumed, so the dialog still runs its own Back handling.
    return false;
  }
}
