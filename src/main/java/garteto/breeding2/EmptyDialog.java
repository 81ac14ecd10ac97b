package garteto.breeding2;

import android.app.Dialog;
import android.content.Context;

 public class EmptyDialog extends Dialog {
     /**
      * Protected, so only subclasses can create it.
      */
     protected EmptyDialog(Context context) {
         super(context);
     }
 }
