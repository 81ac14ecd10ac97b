/*
 * Cancel button of the rename dialog built by RenameDialogTask: it dismisses that dialog and sends
 * no rename request to the server.
 */
package garteto.breeding2;

import android.app.Dialog;
import android.view.View;

 class CancelClickListener implements View.OnClickListener {
     private final Dialog dialog;
     final RenameDialogTask parent;

     CancelClickListener(RenameDialogTask renameDialogTask, Dialog dialog) {
         this.parent = renameDialogTask;
         this.dialog = dialog;
     }

     @Override
     public void onClick(View v) {
         this.dialog.dismiss();
     }
 }
