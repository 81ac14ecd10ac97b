/*
 * Click listener set on the OK button of the invite result dialog; a click dismisses that dialog,
 * and the host task is only held as a reference.
 */
package garteto.game;

import android.view.View;

import garteto.breeding2.Dialog2;

class DismissDialogListener implements View.OnClickListener
{
    private final Dialog2 dialog;
    final InviteResultDialogTask host;
    
    DismissDialogListener(final InviteResultDialogTask host, final Dialog2 dialog) {
        this.host = host;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View v) {
        this.dialog.dismiss();
    }
}
