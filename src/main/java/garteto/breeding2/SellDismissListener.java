/*
 * Cancel button of the sell prompt: it only closes the Dialog2, so no progress indicator appears
 * and no request is sent.
 */
package garteto.breeding2;

import android.view.View;

class SellDismissListener implements View.OnClickListener {
    private final Dialog2 dialog;
    final SellConfirmTask parent;

    SellDismissListener(SellConfirmTask sellConfirmTask, Dialog2 dialog) {
        this.parent = sellConfirmTask;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
