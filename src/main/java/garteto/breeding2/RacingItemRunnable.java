/*
 * Runnable that calls onSelected on a single RacingDialogItem, so the adapter can post the
 * selection to run later.
 */
package garteto.breeding2;

import com.calnoria.android.view.flingview.RacingDialogItem;

class RacingItemRunnable
  implements Runnable
{
  final RacingDialog.CreatureAdapter owner;
  
  RacingItemRunnable(RacingDialog.CreatureAdapter owner, RacingDialogItem item)
  {
    this.owner = owner;
    this.item = item;
  }
  
  private final RacingDialogItem item;
  
  public void run()
  {
    this.item.onSelected();
  }
}
