/*
 * Shows an update prompt on a dimmed full-screen window, with its message taken from the player's
 * config. The close button dismisses it. The update button opens the config's update URL with an
 * ACTION_VIEW intent through the game's activity and leaves the dialog open.
 */
package garteto.breeding2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import garteto.util.FontCache;
import garteto.game.GameState;

public class UpdateDialog extends Dialog implements android.view.View.OnClickListener{

    private Typeface typeface;
    
    public UpdateDialog( Context context) {
        super(context, R.style.Theme_Transparent);
        // The content view is set before the buttons are looked up, since findViewById searches
        // this layout.
        this.setContentView(R.layout.update_dialog);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
        
        typeface = FontCache.getPossumFont(context);
        
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_update).setOnClickListener(this);
        ((Button)findViewById(R.id.btn_update)).setTypeface(typeface);
        
        ((TextView)findViewById(R.id.txt_app_update)).setTypeface(typeface);
        ((TextView)findViewById(R.id.txt_app_update)).setText(GameState.getInstance().player.config.updateDialogText);
        
        ((TextView)findViewById(R.id.txt_title)).setTypeface(FontCache.getPossumFont(context));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any other id does nothing.
        switch(v.getId()){
        case R.id.btn_close:
            UpdateDialog.this.dismiss();
           
            break;
            
            
        case R.id.btn_update:  
            
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(GameState.getInstance().player.config.updateDialogUrl));
            try{
                // Any exception from startActivity, such as when no installed app can handle the
                // URL, is caught and printed; the dialog stays open either way.
                MonsterGame.getInstance().activity.startActivity(i); 
            }catch(Exception e){
                e.printStackTrace();
            }
          
           
           break;
           
       
           
        
        }
        
    }
    
    
    
}
