/*
 * Refills the dialog's name field with a new random name whenever the checked gender radio button
 * changes.
 */
package garteto.breeding2;

import android.widget.RadioGroup;

class GenderChangeListener implements RadioGroup.OnCheckedChangeListener{
    
    final BirdBuyDialog dialog;
    
    GenderChangeListener(BirdBuyDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        dialog.fillNameField();
    }

}
