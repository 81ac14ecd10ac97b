package garteto.breeding2;

import android.view.View;

/**
 * Cancel in the sell confirmation only closes it. Nothing is sent.
 */
class SellDismissListener implements View.OnClickListener {
    private final Dialog2 dialog;
    final SellConfirmTask parent;

    SellDismissListener(SellConfirmTask sellConfirmTask, Dialog2 dialog2) {
        this.parent = sellConfirmTask;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
