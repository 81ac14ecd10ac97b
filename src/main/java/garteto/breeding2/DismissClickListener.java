/*
 * Android view click handler that dismisses the Dialog2 given to its constructor whenever a click
 * arrives.
 */
package garteto.breeding2;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	
	private final Dialog2 dialog;
	final CreatureDialog2 creatureDialog;

	DismissClickListener(CreatureDialog2 creatureDialog,
			Dialog2 dialog) {
		this.creatureDialog = creatureDialog;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
