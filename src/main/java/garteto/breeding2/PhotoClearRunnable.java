/*
 * Delayed runnable from CameraDialog's cancel path. It recycles the dialog's bitmap, drops the
 * reference and clears the ImageView, and it swallows any exception thrown along the way.
 */
package garteto.breeding2;

import android.widget.ImageView;

import com.calnoria.monstergame.R;

class PhotoClearRunnable
  implements Runnable
{
  final CameraDialog owner;
  
  PhotoClearRunnable(CameraDialog owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    try
    {
      if ((!this.owner.photo.isRecycled()) && (this.owner.photo != null))
      {
        this.owner.photo.recycle();
        this.owner.photo = null;
        ((ImageView)this.owner.findViewById(R.id.photo)).setImageBitmap(null);
        return;
      }
    }
    catch (Exception e) {}
  }
}
