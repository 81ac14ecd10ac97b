package garteto.breeding2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badlogic.gdx.math.MathUtils;
import com.calnoria.monstergame.R;

import garteto.breeding.GiftPanel;
import garteto.data.SentMessage;
import garteto.database.GameDatabase;
import garteto.game.GameState;
import garteto.server.ServerApi;
import garteto.util.AnalyticsTracker;
import garteto.util.FontCache;

/**
 * Puts a gift in a friend's basket. Sending records the gift under the receiver, which is what the
 * daily limit and the delay between gifts are counted from, and sends it to the server.
 */
public class CageDialog extends Dialog implements View.OnClickListener {

	private static final String[] GIFT_TYPES = {"coin", "feather", "food"};

	private final SentMessage message;
	private final Button sendButton;

	public CageDialog(Context context, GiftPanel panel, SentMessage message) {
		super(context, R.style.Theme_Transparent);
		this.message = message;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Semi-transparent black (alpha 0x77) behind the dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
		setContentView(R.layout.list_dialog);

		Typeface typeface = FontCache.getPossumFont(context);
		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setTypeface(typeface, Typeface.BOLD);
		title.setText(R.string.controller_gifts);
		sendButton = new Button(context);
		sendButton.setTypeface(typeface, Typeface.BOLD);
		sendButton.setText(R.string.ok);
		sendButton.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.list_container)).addView(sendButton);
		((Button) findViewById(R.id.btn_close)).setText(R.string.cancel);
		findViewById(R.id.btn_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == sendButton) {
			GameDatabase.getInstance().insertSentGift(message);
			ServerApi.sendGift(message.receiverId, giftType(), null);
			AnalyticsTracker.trackPutEggInFriendsBasketView();
		}
		dismiss();
	}

	/** A gift type drawn by the config's weights for coin, feather and food. */
	private static String giftType() {
		int[] weights = GameState.getInstance().userData.config.giftProbabilities;
		int total = 0;
		for (int weight : weights) {
			total += weight;
		}
		int roll = MathUtils.random(Math.max(total - 1, 0));
		int type = 0;
		while (type < weights.length - 1 && roll >= weights[type]) {
			roll -= weights[type++];
		}
		return GIFT_TYPES[type];
	}
}
