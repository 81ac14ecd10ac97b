/*
 * Builds a full-screen, transparent dialog from the dialog2 layout, and the constructor sets the
 * cached font on its text views and both buttons. Each setter looks up its view by id on every
 * call. The positive and negative setters reach the same right and left buttons as setRightButton
 * and setLeftButton, so whichever call comes later sets the button's text and listener.
 */
package garteto.breeding2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoria.monstergame.R;

import garteto.util.FontCache;

/**
 * Alert with a title, a message, an icon and up to two buttons. The setters return the dialog so
 * that callers can chain them. A button stays hidden until it is set, and its listener is expected
 * to dismiss the dialog itself.
 */
public class Dialog2 extends Dialog {

	/**
	 * Kept so that the setters can resolve string ids after construction.
	 */
	protected Context context;
	/**
	 * Protected, so subclasses can give their own views the same font.
	 */
	protected Typeface typeface;

	public Dialog2(Context context) {
		super(context, R.style.Theme_Transparent);
		this.context = context;
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Semi-transparent black (alpha 0x77) behind the dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
		setContentView(R.layout.dialog2);

		typeface = FontCache.getPossumFont(context);
		((TextView) findViewById(R.id.txt_title)).setTypeface(typeface, Typeface.BOLD);
		((TextView) findViewById(R.id.txt_message)).setTypeface(typeface);
		((TextView) findViewById(R.id.warningText)).setTypeface(typeface);
		((Button) findViewById(R.id.btn_left)).setTypeface(typeface, Typeface.BOLD);
		((Button) findViewById(R.id.btn_right)).setTypeface(typeface, Typeface.BOLD);
	}

	@Override
	public void setTitle(int titleId) {
		// Resolves the id and goes through the CharSequence override, so both Dialog overloads
		// write into txt_title instead of the window title.
		setTitle(context.getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		TextView titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setText(title);
		// Set visible on every call, so a title set after construction is shown.
		titleView.setVisibility(View.VISIBLE);
	}

	public Dialog2 setTitle(String title) {
		// The cast picks the CharSequence overload; without it, this call would resolve to this
		// same method and recurse until the stack overflows.
		setTitle((CharSequence) title);
		return this;
	}

	/**
	 * A chainable int form, needed because the setTitle(int) override has to keep Dialog's void
	 * return.
	 */
	public Dialog2 setTitleText(int titleId) {
		return setTitle(context.getString(titleId));
	}

	public Dialog2 setMessage(int messageId) {
		return setMessage(context.getString(messageId));
	}

	public Dialog2 setMessage(String message) {
		((TextView) findViewById(R.id.txt_message)).setText(message);
		return this;
	}

	public Dialog2 setMessageText(String message) {
		return setMessage(message);
	}

	public Dialog2 setIcon(Drawable icon) {
		ImageView iconView = (ImageView) findViewById(R.id.icon);
		iconView.setImageDrawable(icon);
		// A null icon sets the view to GONE, so it takes no layout space.
		iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public Dialog2 setLeftButton(int textId, View.OnClickListener listener) {
		return setButton(R.id.btn_left, context.getString(textId), listener);
	}

	public Dialog2 setRightButton(int textId, View.OnClickListener listener) {
		return setButton(R.id.btn_right, context.getString(textId), listener);
	}

	public Dialog2 setPositiveButton(int textId, View.OnClickListener listener) {
		return setPositiveButton(context.getString(textId), listener);
	}

	/**
	 * Positive maps to the right button and negative to the left.
	 */
	public Dialog2 setPositiveButton(String text, View.OnClickListener listener) {
		return setButton(R.id.btn_right, text, listener);
	}

	public Dialog2 setNegativeButton(int textId, View.OnClickListener listener) {
		return setNegativeButton(context.getString(textId), listener);
	}

	public Dialog2 setNegativeButton(String text, View.OnClickListener listener) {
		return setButton(R.id.btn_left, text, listener);
	}

	private Dialog2 setButton(int buttonId, String text, View.OnClickListener listener) {
		Button button = (Button) findViewById(buttonId);
		button.setText(text);
		// A View keeps a single OnClickListener, so a second call replaces the first listener.
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
		return this;
	}
}
