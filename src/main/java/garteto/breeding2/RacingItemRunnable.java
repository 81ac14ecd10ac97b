package garteto.breeding2;

import com.calnoria.android.view.flingview.RacingDialogItem;

/**
 * Wraps the item's onSelected call so it can be posted to run later instead of running inline.
 */
class RacingItemRunnable
  implements Runnable
{
  final RacingDialog.CreatureAdapter owner;
  
  RacingItemRunnable(RacingDialog.CreatureAdapter paramCreatureAdapter, RacingDialogItem paramRacingDialogItem)
  {
    this.owner = paramCreatureAdapter;
    this.item = paramRacingDialogItem;
  }
  
  private final RacingDialogItem item;
  
  public void run()
  {
    this.item.onSelected();
  }
}
