/*
 * Cancel handler for the breed prompt: it only dismisses the given Dialog2 and leaves the
 * selection in CrossTypeDialog untouched.
 */
package garteto.breeding2;

import android.view.View;

class BreedDismissListener implements View.OnClickListener {
    private final Dialog2 dialog;
    final CrossTypeDialog parent;

    BreedDismissListener(CrossTypeDialog crossTypeDialog, Dialog2 dialog) {
        this.parent = crossTypeDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
