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

import com.calnoria.monstergame.R;

import garteto.game.GameState;
import garteto.util.FontCache;

/**
 * The coin shop: lists the coin packages of the player's config, one row per package with the
 * amount it gives.
 */
public class ItemTable extends Dialog implements View.OnClickListener {

	/**
	 * The coin packages shown, the same table as GameConfig.coinPackages: [0] is the amount.
	 */
	public static int[][] prices = new int[4][3];

	protected Context context;

	public ItemTable(Context context, int theme) {
		super(context, theme);
		int[][] packages = GameState.getInstance().player.config.coinPackages;
		if (packages != null) {
			prices = packages;
		}
		init(context, R.string.coins, packages);
	}

	protected ItemTable(Context context, int theme, int titleId, int[][] packages) {
		super(context, theme);
		init(context, titleId, packages);
	}

	private void init(Context context, int titleId, int[][] packages) {
		this.context = context;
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
				list.addView(row);
			}
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
