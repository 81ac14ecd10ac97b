package garteto.menu;

import android.view.View;

import garteto.breeding2.Dialog2;

/**
 * Android click handler that dismisses the given dialog whenever the view it is attached to is
 * clicked.
 */
class DialogDismissListener implements View.OnClickListener {
	
	final DialogHost host;
	private final Dialog2 dialog;

	/**
	 * Instantiates a new dialog dismiss listener.
	 * 
	 * @param host the host
	 * @param dialog the dialog
	 */
	DialogDismissListener(DialogHost host, Dialog2 dialog) {
		this.host = host;
		this.dialog = dialog;
	}

    /**
     * The Method onClick.
     * 
     * @param v the v
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
