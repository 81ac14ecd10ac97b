/*
 * Writes CameraDialog's bitmap to a PNG file, shares it to Facebook, shows a toast and then
 * recycles the bitmap. The dialog's saving flag stays set while this runs, and the dialog checks
 * that flag before queuing another save.
 */
package garteto.breeding2;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.tools.ImageUtil;
import garteto.tools.ResourceUtil;
import garteto.util.AnalyticsTracker;
import garteto.util.FacebookShare;

class PhotoSaveRunnable
  implements Runnable
{
  final CameraDialog owner;
  
  PhotoSaveRunnable(CameraDialog owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    if ((this.owner.photo == null) || (this.owner.photo.isRecycled())) {
      return;
    }
    this.owner.saving = true;
    
    AnalyticsTracker.trackScreenshotSaved();
    // Gives each save a timestamped name: currentTimeMillis 123456 gives bird_123456.png, so saves
    // made in different milliseconds get different files.
    String fileName = "bird_" + System.currentTimeMillis() + ".png";
    File savedFile = ImageUtil.saveBitmap(null, fileName, this.owner.photo, MonsterGame.getInstance().activity, Bitmap.CompressFormat.PNG, true);
    
    String imagePath = Environment.getExternalStorageDirectory() + "/" + MonsterGame.getInstance().activity.getResources().getString(ResourceUtil.getResourceId(MonsterGame.getInstance().activity, "image_dir")) + "/" + fileName;
    if (savedFile != null)
    {
      FacebookShare.shareToFacebook(MonsterGame.getInstance().activity, "YOUR_FACEBOOK_APP_ID", null, imagePath, "");
      if (savedFile != null) {
        MonsterGame.getInstance().activity.runOnUiThread(new ImageSavedToastRunnable(this));
      }
    }
    // The bitmap is recycled whether or not a file was written, so the early return stops the same
    // photo from being saved twice.
    this.owner.photo.recycle();
    this.owner.saving = false;
  }
}
