package garteto.ui;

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

import garteto.data.Creature;
import garteto.data.Item;
import garteto.util.FontCache;

/**
 * Shows the player's creature, or in race mode the race item: its name, the player's level and
 * the number of rewards collected. setup stores what to show and refresh shows it.
 */
public class CreatureInfoDialog extends Dialog implements View.OnClickListener {

	private final Context context;
	private Object item;
	private boolean isCreature;
	private int level;
	private int rewardCount;

	public CreatureInfoDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Semi-transparent black (alpha 0x77) behind the dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
		setContentView(R.layout.list_dialog);
		((TextView) findViewById(R.id.txt_title)).setTypeface(FontCache.getPossumFont(context), Typeface.BOLD);
		findViewById(R.id.btn_close).setOnClickListener(this);
	}

	/**
	 * level is -1 for the race item, which is shown without a level. The theme config is not
	 * shown.
	 */
	public void setup(Object item, boolean isCreature, int level, Object config, int rewardCount) {
		this.item = item;
		this.isCreature = isCreature;
		this.level = level;
		this.rewardCount = rewardCount;
	}

	public void refresh() {
		String name = "";
		if (isCreature && item instanceof Creature) {
			name = ((Creature) item).getTitle();
		} else if (item instanceof Item) {
			name = ((Item) item).getName();
		}
		((TextView) findViewById(R.id.txt_title)).setText(name);

		LinearLayout list = (LinearLayout) findViewById(R.id.list_container);
		list.removeAllViews();
		if (level >= 0) {
			addRow(list, context.getString(R.string.level) + " " + level);
		}
		addRow(list, context.getString(R.string.you_got_text) + " " + rewardCount);
	}

	private void addRow(LinearLayout list, String text) {
		TextView row = new TextView(context);
		row.setTypeface(FontCache.getAbscissaFont(context));
		row.setPadding(8, 8, 8, 8);
		row.setText(text);
		list.addView(row);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
