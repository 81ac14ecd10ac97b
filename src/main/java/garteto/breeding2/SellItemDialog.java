/*
 * Android sell dialog for one farm item: populate fills the name, sell price and quantity views
 * and stores the item id, and each of the three registered buttons dismisses the dialog. Tapping
 * the sell layout looks the id up on the game stage, shows a wait message and asks ServerApi to
 * remove the item. SellResponseListener then applies the result.
 */
package garteto.breeding2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;
import garteto.breeding.LevelNode;
import garteto.data.FarmItem;
import garteto.server.ServerApi;
import garteto.stage.GameStage;
import garteto.util.FontCache;

public class SellItemDialog extends Dialog implements View.OnClickListener {

	/**
	 * Read later by SellRemoveTask through the response listener, so it must still hold the sold
	 * item's id when the server answers.
	 */
	String itemId = null;
	private FarmItem item = null;
	Activity activity = null;
	private Typeface bodyTypeface;
	private Typeface titleTypeface;

	public SellItemDialog(Activity context) {
		super(context, R.style.Theme_Transparent);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// ARGB 0x77000000 is partly transparent black, which dims what lies behind the dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));

		setContentView(R.layout.item_dialog);
		activity = context;

		bodyTypeface = FontCache.getPossumFont(activity);
		titleTypeface = FontCache.getAbscissaFont(activity);

		((TextView) findViewById(R.id.txt_name)).setTypeface(titleTypeface);
		((TextView) findViewById(R.id.txt_coins)).setTypeface(bodyTypeface);
		((TextView) findViewById(R.id.txt_exp)).setTypeface(bodyTypeface);

		findViewById(R.id.btn_switch).setOnClickListener(this);
		findViewById(R.id.layout_sell).setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_close) {
			dismiss();
		}else if (v.getId() == R.id.layout_sell) {
			dismiss();
			// If the item is no longer on the stage, nothing is sent and the dialog just closes.
			LevelNode item = GameStage.instance.findObjectById(itemId);
			if (item != null) {
				MonsterGame.getInstance().activity.showWaitMessage("Please wait...");
				ServerApi.ResponseListener sellResponse = new SellResponseListener(this, item);
				ServerApi.removeItem(itemId, sellResponse);
			}
		}else if (v.getId() == R.id.btn_switch) {
			dismiss();
			if (GameStage.instance.findObjectById(itemId) == null) {
			}
		}

	}

	/**
	 * Must run before the sell or switch buttons are tapped, since both look up itemId.
	 */
	public void populate(FarmItem item,String itemId) {
		this.item = item;
		this.itemId = itemId;
		((TextView) findViewById(R.id.txt_name)).setText(this.item.name);
		((TextView) findViewById(R.id.txt_coins)).setText(this.item.sellPriceCoins + "");
		((TextView) findViewById(R.id.txt_exp)).setText(this.item.quantity + "");
		((RelativeLayout) findViewById(R.id.sell_layout)).setVisibility(View.VISIBLE);
	}
}
