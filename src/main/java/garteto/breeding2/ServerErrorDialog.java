/*
 * Blocking full-screen dialog shown on a server error, offering the choice to quit or retry. Retry
 * can come from the button or the back key, and it checks connectivity first. When offline it only
 * shows a toast and the dialog stays open; otherwise it resends the last request through ServerApi
 * and dismisses. Quit finishes the game activity.
 */
package garteto.breeding2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.server.ServerApi;
import garteto.util.FontCache;
import garteto.util.TextUtils;

public class ServerErrorDialog
  extends Dialog
  implements View.OnClickListener
{
  Activity activity;
  
  public ServerErrorDialog(Activity activity)
  {
    super(activity, R.style.Theme_Transparent);
    // Feature 1 is FEATURE_NO_TITLE and flag 1024 is FLAG_FULLSCREEN. Window features must be
    // requested before setContentView.
    requestWindowFeature(1);
    getWindow().setFlags(1024, 1024);
    getWindow().setBackgroundDrawable(new ColorDrawable(1996488704));
    setContentView(R.layout.server_error_dialog);
    
    this.activity = activity;
    
    ((TextView)findViewById(R.id.txt_title)).setTypeface(FontCache.getPossumFont(this.activity));
    ((TextView)findViewById(R.id.server_error_title)).setTypeface(FontCache.getPossumFont(this.activity));
    
    ((Button)findViewById(R.id.btn_quit)).setTypeface(FontCache.getPossumFont(this.activity));
    ((Button)findViewById(R.id.btn_retry)).setTypeface(FontCache.getPossumFont(this.activity));
    
    // The dialog is not cancelable, so the back key and outside touches cannot close it, and
    // onKeyDown maps back to retry instead.
    setCancelable(false);
    
    findViewById(R.id.btn_quit).setOnClickListener(this);
    findViewById(R.id.btn_retry).setOnClickListener(this);
  }
  
  public void retry()
  {
    if (!MonsterGame.getInstance().isNetworkAvailable())
    {
      TextUtils.showToast(this.activity.getApplicationContext(), R.string.no_connection, 0);
    }
    else
    {
      ServerApi.retryLastRequest(new ServerErrorRetryCallback(this));
      dismiss();
    }
  }
  
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.btn_quit: 
      MonsterGame.getInstance().activity.finish();
      break;
    case R.id.btn_retry: 
      retry();
      break;
    default: 
      break;
    }
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    switch (keyCode)
    {
    case 4: 
      retry();
      break;
    default: 
      break;
    }
    // Returns true for every key, so all key events are consumed while the dialog is shown, not
    // only back (code 4, KEYCODE_BACK).
    return true;
  }
}
