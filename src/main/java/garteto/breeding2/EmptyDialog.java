package garteto.breeding2;

import android.app.Dialog;

 public class EmptyDialog extends Dialog {
     /**
      * Protected and takes no context, so only subclasses can create it.
      */
     protected EmptyDialog() {
         super(null);
     }
 }
