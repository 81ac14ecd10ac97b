package garteto.breeding2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoria.android.game.monstergame.MonsterGame;
import com.calnoria.monstergame.R;

import garteto.game.GameState;
import garteto.game.PaymentManager;
import garteto.util.FontCache;

/**
 * The coin shop: lists the coin packages of the player's config, one row per package with the
 * amount it gives; a tap on a row buys that package.
 */
public class ItemTable extends Dialog implements View.OnClickListener {

	/**
	 * The coin packages shown, the same table as GameConfig.coinPackages: [0] is the amount.
	 */
	public static int[][] prices = new int[4][3];

	protected Context context;
	/** The SKU of each row's package, and the ResourceRewardManager type that credits it. */
	private String[] skus;
	private int rewardType;

	public ItemTable(Context context, int theme) {
		super(context, theme);
		int[][] packages = GameState.getInstance().player.config.coinPackages;
		if (packages != null) {
			prices = packages;
		}
		init(context, R.string.coins, packages, GameState.getInstance().player.config.coinSkus, 16);
	}

	protected ItemTable(Context context, int theme, int titleId, int[][] packages, String[] skus, int rewardType) {
		super(context, theme);
		init(context, titleId, packages, skus, rewardType);
	}

	private void init(Context context, int titleId, int[][] packages, String[] skus, int rewardType) {
		this.context = context;
		this.skus = skus;
		this.rewardType = rewardType;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Semi-transparent black (alpha 0x77) behind the dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
		setContentView(R.layout.list_dialog);

		Typeface typeface = FontCache.getPossumFont(context);
		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setTypeface(typeface, Typeface.BOLD);
		title.setText(titleId);
		findViewById(R.id.btn_close).setOnClickListener(this);

		// A config without this package list leaves the shop empty.
		if (packages != null) {
			LinearLayout list = (LinearLayout) findViewById(R.id.list_container);
			for (int i = 0; i < packages.length; i++) {
				TextView row = new TextView(context);
				row.setTypeface(FontCache.getAbscissaFont(context));
				row.setPadding(8, 8, 8, 8);
				row.setText(packages[i][0] + " " + context.getString(titleId));
				row.setTag(Integer.valueOf(i));
				row.setOnClickListener(this);
				list.addView(row);
			}
		}
	}

	/** A row starts the purchase of its package; the close button and a row both close the list. */
	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof Integer) {
			int index = ((Integer) v.getTag()).intValue();
			((PaymentManager) MonsterGame.getInstance().resultHandler).purchase(skus[index], rewardType, index);
		}
		dismiss();
	}
}
