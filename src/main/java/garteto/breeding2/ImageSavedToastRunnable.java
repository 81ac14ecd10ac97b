/*
 * Runnable that PhotoSaveRunnable runs on the UI thread after a save that produced a file. It
 * shows the image-saved toast using the application context.
 */
package garteto.breeding2;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.TextUtils;

class ImageSavedToastRunnable
  implements Runnable
{
  final PhotoSaveRunnable owner;
  
  ImageSavedToastRunnable(PhotoSaveRunnable owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    TextUtils.showToast(MonsterGame.getInstance().activity.getApplicationContext(), R.string.image_saved_massage, 0);
  }
}
