/*
 * Full-screen dialog that shows a captured bitmap and lets the player save or discard it. Save
 * queues the shared PhotoSaveRunnable on the game, which writes the bitmap out and then recycles
 * it. Cancel dismisses the dialog and clears the bitmap later through PhotoClearRunnable. The
 * photo and saving fields are read and written by those runnables.
 */
package garteto.breeding2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

public class CameraDialog
  extends Dialog
  implements View.OnClickListener
{
  Bitmap photo = null;
  Runnable savePhotoRunnable = new PhotoSaveRunnable(this);
  boolean saving = false;
  
  public CameraDialog(Context context, int theme)
  {
    super(context, R.style.Theme_Transparent);
    // Feature 1 is FEATURE_NO_TITLE, and Android requires window features to be requested before
    // setContentView.
    requestWindowFeature(1);
    getWindow().setFlags(1024, 1024);
    getWindow().setBackgroundDrawable(new ColorDrawable(1996488704));
    setContentView(R.layout.camera_dialog);
    
    findViewById(R.id.btn_photo_save).setOnClickListener(this);
    findViewById(R.id.btn_photo_cancel).setOnClickListener(this);
  }
  
  public void setPhoto(Bitmap photo)
  {
    this.photo = photo;
    ((ImageView)findViewById(R.id.photo)).setImageBitmap(photo);
  }
  
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.btn_photo_cancel: 
      dismiss();
      // The bitmap is recycled 500 ms after the dismissal rather than while the dialog may still
      // be drawing it.
      new Handler().postDelayed(new PhotoClearRunnable(this), 500L);
      break;
    case R.id.btn_photo_save: 
      if (!this.saving) {
        MonsterGame.getInstance().queueRunnable(this.savePhotoRunnable);
      }
      dismiss();
      break;
    default: 
      break;
    }
  }
}
