package garteto.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calnoria.monstergame.R;

import garteto.breeding2.Dialog2;

/**
 * The activity's alert: a Dialog2 that also takes its icon as a resource, shows the level reached
 * and offers a "yes" button.
 */
public class GameAlertDialog extends Dialog2 {

	public GameAlertDialog(Context context) {
		super(context);
	}

	public GameAlertDialog setIcon(int drawableId) {
		setIcon(context.getResources().getDrawable(drawableId));
		return this;
	}

	public void setLevelText(String level) {
		TextView levelView = (TextView) findViewById(R.id.txt_level);
		levelView.setTypeface(typeface);
		levelView.setText(level);
		levelView.setVisibility(View.VISIBLE);
	}

	public GameAlertDialog setYesButton(String text, View.OnClickListener listener) {
		setPositiveButton(text, listener);
		return this;
	}
}
