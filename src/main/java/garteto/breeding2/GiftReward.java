/*
 * Fills a list dialog with one row per gift: a GiftItem that holds the gift, plus a line showing
 * the sender, the type and an optional message. The list passed in is kept by reference, so
 * removing an opened gift also shrinks the caller's list. After a tap, the dialog stays open under
 * dialog 23 and rebuilds its rows. The close button only dismisses the dialog.
 */
package garteto.breeding2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.android.view.flingview.GiftItem;
import com.calnoria.monstergame.R;

import java.util.ArrayList;

import garteto.breeding.GiftPanel;
import garteto.data.Gift;
import garteto.data.PlayerData;
import garteto.game.GameState;
import garteto.game.ResourceRewardManager;
import garteto.util.FontCache;

/**
 * The gifts received in the player's cage, one row per gift. Opening a gift grants its reward,
 * takes it off the pile and shows the activity's reward dialog (23) for it.
 */
public class GiftReward extends Dialog implements View.OnClickListener {

	/**
	 * The gift opened last; dialog 23 reads its type.
	 */
	public Gift reward;

	private final Activity activity;
	/**
	 * A raw list; each entry is cast to Gift when it is read.
	 */
	private final ArrayList gifts;

	public GiftReward(Activity activity, ArrayList gifts, GiftPanel owner) {
		super(activity, R.style.Theme_Transparent);
		this.activity = activity;
		this.gifts = gifts;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Semi-transparent black (alpha 0x77) behind the dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
		setContentView(R.layout.list_dialog);

		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setTypeface(FontCache.getPossumFont(activity), Typeface.BOLD);
		title.setText(R.string.controller_gifts);
		findViewById(R.id.btn_close).setOnClickListener(this);
		showGifts();
	}

	private void showGifts() {
		LinearLayout list = (LinearLayout) findViewById(R.id.list_container);
		// Clears the old rows first, so a rebuild after a removal does not duplicate them.
		list.removeAllViews();
		// A null list shows no rows.
		for (int i = 0; gifts != null && i < gifts.size(); i++) {
			Gift gift = (Gift) gifts.get(i);
			GiftItem row = new GiftItem(activity);
			row.setGiftData(gift);
			TextView text = new TextView(activity);
			text.setTypeface(FontCache.getPossumFont(activity));
			text.setPadding(8, 8, 8, 8);
			// The separator appears only for a non-empty message: "x: coin - hi", or "x: coin"
			// when the message is empty.
			text.setText(gift.senderName + ": " + gift.type + (gift.message.length() > 0 ? " - " + gift.message : ""));
			row.addView(text);
			// Rows and the close button share this listener, and onClick tells them apart by type.
			row.setOnClickListener(this);
			list.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof GiftItem) {
			reward = ((GiftItem) v).getGiftData();
			// remove(Object) drops the first equal entry, here the object the row was built from.
			gifts.remove(reward);
			// The session's reward totals, which dialog 23 shows, hold what this gift paid.
			PlayerData player = GameState.getSession().userData;
			// Balances taken before the change. The differences after it are the amounts, so money
			// going from 100 to 150 gives coins 50, and a balance that drops gives a negative
			// amount.
			int coins = player.money, feathers = player.feather, food = player.food;
			ResourceRewardManager.getInstance().applyChange(14, reward.type, false);
			player.rewards.coins = player.money - coins;
			player.rewards.feathers = player.feather - feathers;
			player.rewards.food = player.food - food;
			showGifts();
			// Stored before showDialog so that dialog 23 can find this dialog's reward.
			MonsterGame.getInstance().activity.giftReward = this;
			activity.showDialog(23);
		} else {
			dismiss();
		}
	}
}
