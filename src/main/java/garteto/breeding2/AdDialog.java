/*
 * Shows a full-screen image ad over a translucent dark backdrop. Tapping the image opens the ad's
 * action URL with a fixed referrer query appended; tapping the close button only dismisses.
 * Building the dialog already records the ad as served in preferences and reports the open to
 * analytics, even before show is called. After the link opens, the game pauses and a TimedTrigger
 * with DialogCompleteCallback is added to the game timers; that callback reads adInfo,
 * interstitial and delayMillis from this dialog.
 */
package garteto.breeding2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import java.net.URLEncoder;

import garteto.util.TimedTrigger;

public class AdDialog extends Dialog implements View.OnClickListener {
	/**
	 * Computed once when the class loads, using the single-argument URLEncoder.encode with the
	 * platform default charset.
	 */
	private static final String REFERRER_QUERY = "referrer=" + URLEncoder.encode("utm_source=monstergame&utm_medium=x&utm_content=interstatial");
	garteto.data.AdInfo adInfo;
	Activity activity = null;
	private int timeoutSeconds = 5;
	TimedTrigger interstitial;
	/**
	 * Holds 180; DialogCompleteCallback removes the timer once the trigger's total elapsed value
	 * exceeds it.
	 */
	int delayMillis = 60 * 3;

	public AdDialog(Activity context, garteto.data.AdInfo adInfo) {
		super(context, R.style.Theme_Transparent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
		setContentView(R.layout.ad_dialog_fullscreen);
		activity = context;
		this.adInfo = adInfo;
		findViewById(R.id.btn_close).setOnClickListener(this);
		ImageView img = (ImageView) findViewById(R.id.img);
		img.setImageBitmap(adInfo.getImage());
		img.setOnClickListener(this);
		garteto.game.PreferencesManager.getInstance().setInterstitialAdServed(this.adInfo.adId, true);
		garteto.util.AnalyticsTracker.trackOpenAdDialog();
	}

	@Override
	public void onClick(View view) {
		// The dialog closes on either tap before the tapped view is checked.
		dismiss();
		if (view.getId() == R.id.btn_close) {
			// With activity cleared, the null check below skips opening the link.
			activity = null;
		} else if (view.getId() == R.id.img) {
			if (activity != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(adInfo.actionUrl + "&" + REFERRER_QUERY));
				try {
					// The game pauses before startActivity. The timer is only registered if
					// startActivity did not throw.
					garteto.stage.GameStage.instance.pauseForAd();
					MonsterGame.getInstance().activity.startActivity(intent);
					// timeoutSeconds is 5 here.
					interstitial = new TimedTrigger(timeoutSeconds, true, true, new DialogCompleteCallback(this));
					MonsterGame.getInstance().addTimer(interstitial);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
