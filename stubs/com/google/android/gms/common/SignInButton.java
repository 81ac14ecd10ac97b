// Stand-in for Google Play services' com.google.android.gms.common.SignInButton: a plain button
// that reads "Sign in with Google", wide or standard, dark or light.
package com.google.android.gms.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {
	public static final int SIZE_STANDARD = 0;
	public static final int SIZE_WIDE = 1;
	public static final int COLOR_DARK = 0;
	public static final int COLOR_LIGHT = 1;

	public SignInButton(Context context) {
		this(context, null);
	}

	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(SIZE_STANDARD, COLOR_LIGHT);
	}

	public void setStyle(int buttonSize, int colorScheme) {
		setText(buttonSize == SIZE_WIDE ? "Sign in with Google" : "Sign in");
		setBackgroundColor(colorScheme == COLOR_DARK ? Color.rgb(0xdd, 0x4b, 0x39) : Color.WHITE);
		setTextColor(colorScheme == COLOR_DARK ? Color.WHITE : Color.DKGRAY);
	}
}
