/*
 * Dialog where the player types a new name and sends it to the server through
 * ServerApi.changeName. The name can be sent with the OK button, which uses
 * ChangeNameResponseHandler, or with the keyboard's done action, which uses
 * NameEditorActionListener and NameChangeResponseHandler. Both paths show a progress indicator and
 * pass a handler that hides it, updates the player name and notifies the optional
 * ChangeNameListener. Those handlers reach back into this dialog's context, listener, nameEditText
 * and currentName fields.
 */
package garteto.breeding2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.util.FontCache;
import garteto.server.ServerApi;

public class ChangeNameDialog
  extends Dialog
  implements View.OnClickListener
{
  Context context;
  String currentName = null;
  EditText nameEditText;
  ChangeNameListener listener = null;
  private Typeface typeface;
  
  public ChangeNameDialog(Context context, int theme)
  {
    super(context, theme);
    
    setContentView(R.layout.change_name_dialog);
    this.context = context;
    
    this.typeface = FontCache.getPossumFont(context);
    
    // Mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard is not raised automatically when
    // the dialog opens.
    getWindow().setSoftInputMode(3);
    
    TextView titleText = (TextView)findViewById(R.id.txt_title);
    titleText.setText(R.string.change_your_name);
    titleText.setTypeface(this.typeface);
    
    this.nameEditText = ((EditText)findViewById(R.id.txt_name));
    this.nameEditText.setText("");
    this.nameEditText.setTypeface(this.typeface);
    // IME option 6 is IME_ACTION_DONE, the action that NameEditorActionListener waits for.
    this.nameEditText.setImeOptions(6);
    this.nameEditText.setOnEditorActionListener(new NameEditorActionListener(this));
    
    findViewById(R.id.btnCancel).setOnClickListener(this);
    findViewById(R.id.btnOk).setOnClickListener(this);
    
    ((Button)findViewById(R.id.btnOk)).setTypeface(FontCache.getPossumFont(context));
  }
  
  public void setListener(ChangeNameListener listener)
  {
    this.listener = listener;
  }
  
  public void onClick(View view)
  {
    if (view.getId() == R.id.btnCancel) {
      dismiss();
    }
    if (view.getId() == R.id.btnOk)
    {
      MonsterGame.getInstance().activity.showProgress("");
      // The dialog stays open here. ChangeNameResponseHandler dismisses it only when the server
      // returns a name that differs from the current one.
      ServerApi.changeName(this.nameEditText.getText().toString(), new ChangeNameResponseHandler(this));
    }
  }
  
  /**
   * Optional callback. The response handlers check it for null before calling it.
   */
  public static abstract interface ChangeNameListener
  {
    public abstract void onNameChanged(String newName);
    
    public abstract void onNameError(String message);
  }
}
