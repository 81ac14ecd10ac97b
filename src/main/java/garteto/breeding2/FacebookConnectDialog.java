/*
 * Shows a full-screen, untitled dialog offering sign-in, with its title and text set in the Possum
 * font. Both the close button and the sign-in button route to onClick: close only dismisses, while
 * sign-in starts the activity's startGoogleSignIn flow and then dismisses the dialog.
 */
package garteto.breeding2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import com.google.android.gms.common.SignInButton;

import garteto.util.FontCache;

public class FacebookConnectDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private Typeface typeface;
	public boolean claimed = false;
	
	public FacebookConnectDialog(Context context, int theme) {
		super(context, R.style.Theme_Transparent);
		
		this.context = context;
		
		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// ARGB 0x77000000 is black at alpha 119 of 255, about 47%, dimming whatever lies behind
		// the dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
		
		setContentView(R.layout.facebook_dialog);

		typeface = FontCache.getPossumFont(context);
		((TextView) findViewById(R.id.fb_connect_title)).setTypeface(typeface);
		((TextView) findViewById(R.id.fb_connect_text)).setTypeface(typeface);
		
		findViewById(R.id.fb_connect_close).setOnClickListener(this);
		
		// The same view serves as the click target and as a SignInButton, styled wide and dark on
		// the next line.
		findViewById(R.id.google_sign_in_btn).setOnClickListener(this);
		((SignInButton)findViewById(R.id.google_sign_in_btn)).setStyle(SignInButton.SIZE_WIDE, SignInButton.COLOR_DARK);

		
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.fb_connect_close) {
			dismiss();
		} else if(view.getId() == R.id.google_sign_in_btn) {

			MonsterGame.getInstance().activity.startGoogleSignIn();
			dismiss();
		}
	}
	
}
