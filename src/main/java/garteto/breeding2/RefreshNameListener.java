/*
 * On a click, asks the dialog for a random name matching the checked gender and puts it in the
 * name field; with no gender checked, the field gets null.
 */
package garteto.breeding2;

import android.view.View;
import android.widget.EditText;

import com.calnoria.monstergame.R;

class RefreshNameListener implements View.OnClickListener{
    
    final BirdBuyDialog dialog;
    
    RefreshNameListener(BirdBuyDialog dialog){
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        String name = dialog.getSelectedName();
        EditText nameEditText = (EditText)dialog.findViewById(R.id.txtFieldName);
        nameEditText.setText(name);
    }
    
}
