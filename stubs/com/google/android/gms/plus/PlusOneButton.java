// Stand-in for Google Play services' com.google.android.gms.plus.PlusOneButton: a "+1" button for a
// URL. A click hands the +1 intent to the listener, or starts it for the given request code.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * A click turns the URL into a plain view intent, then hands it to the listener or starts it with
 * the request code; unlike this Button, the real PlusOneButton is a FrameLayout.
 */
public class PlusOneButton extends Button implements View.OnClickListener {
	private String url;
	private int requestCode = -1;
	private OnPlusOneClickListener listener;

	public interface OnPlusOneClickListener {
		void onPlusOneClick(Intent intent);
	}

	public PlusOneButton(Context context) {
		this(context, null);
	}

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("+1");
		setOnClickListener(this);
	}

	public void initialize(String url, int activityRequestCode) {
		this.url = url;
		this.requestCode = activityRequestCode;
		this.listener = null;
	}

	public void initialize(String url, OnPlusOneClickListener listener) {
		this.url = url;
		this.listener = listener;
	}

	public void onClick(View view) {
		if (url == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (listener != null) {
			listener.onPlusOneClick(intent);
		} else if (getContext() instanceof Activity) {
			((Activity) getContext()).startActivityForResult(intent, requestCode);
		}
	}
}
