/*
 * Android click handler that closes the Dialog2 it was built with whenever a view it is attached
 * to is clicked.
 */
package garteto.breeding;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
    final ShowPurchaseTask view;
    private final garteto.breeding2.Dialog2 dialog;
    
    DismissClickListener(final ShowPurchaseTask activity, final garteto.breeding2.Dialog2 dialog) {
        this.view = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
