/*
 * Closes the rename dialog without saving, reaching it through the creating task and its image.
 */
package garteto.grid;

import android.view.View;

class NameCancelClickListener implements View.OnClickListener {
	final CreateNameDialogTask owner;
	NameCancelClickListener( final CreateNameDialogTask owner ){
		this.owner=owner;
	}

	@Override
	public void onClick( View v ){
		owner.owner.dialog.dismiss();
	}
}
