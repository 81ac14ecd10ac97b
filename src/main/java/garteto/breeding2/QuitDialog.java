/*
 * Exit confirmation dialog: cancel closes it and quit finishes the game's activity. The
 * constructor makes the window fullscreen, loads the layout and sets the fonts. onStart, which
 * runs each time the dialog is shown, attaches the click listeners.
 */
package garteto.breeding2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.calnoria.monstergame.R;

import garteto.game.GameState;
import garteto.util.FontCache;
import com.calnoria.android.game.monstergame.MonsterGame;

public class QuitDialog extends Dialog implements View.OnClickListener {

	public String message = null;
	private Typeface buttonFont;
	
	public QuitDialog(Context context, int theme) {
		super(context, theme);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		// Clearing FLAG_FORCE_NOT_FULLSCREEN lets the fullscreen flag set above take effect.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.share_dialog);
		
		buttonFont = FontCache.getPossumFont(context);
		((Button)findViewById(R.id.btn_cancel)).setTypeface(buttonFont, Typeface.BOLD);
		((Button)findViewById(R.id.btn_quit)).setTypeface(buttonFont, Typeface.BOLD);
		((TextView)findViewById(R.id.exitTxt)).setTypeface(buttonFont);
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		// The null checks short-circuit before player.config is read, so a game state or player
		// that is not loaded takes the else branch; both branches attach the same two listeners,
		// and the first also formats the promo text with the configured reward value.
		if(GameState.getInstance()!=null&&GameState.getInstance().player!=null&&GameState.getInstance().player.config.promoTapjoyShown && !getContext().getResources().getString(com.facebook.android.R.string.configVersion).equals("5")){
			String s = String.format(getContext().getResources().getString(R.string.promo_text),String.valueOf(GameState.getInstance().player.config.amazonRewardValue));
			Html.fromHtml(s);
			findViewById(R.id.btn_quit).setOnClickListener(this);
			findViewById(R.id.btn_cancel).setOnClickListener(this);
		}else{
			findViewById(R.id.btn_quit).setOnClickListener(this);
			findViewById(R.id.btn_cancel).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		String name = "";
		if(GameState.getInstance()!=null)
			name = garteto.util.GameSettings.userName;
			
		switch (v.getId()) {
			case R.id.btn_cancel:
				this.dismiss();
				break;
			
			case R.id.btn_quit:
				// Finishing the activity held by MonsterGame ends the game screen, not only this
				// dialog.
				MonsterGame.getInstance().activity.finish();
				break;
			default:
				break;
		}
	}
	
}
