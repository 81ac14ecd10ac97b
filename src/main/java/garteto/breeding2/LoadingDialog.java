/*
 * Full-screen, untitled Android dialog with a transparent theme that shows the loading_dialog
 * layout and sets its loadingText view to the Possum font from FontCache.
 */
package garteto.breeding2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calnoria.monstergame.R;
import garteto.util.FontCache;

public class LoadingDialog extends Dialog {

	private Context context;

	public LoadingDialog(Context context) {
		super(context, R.style.Theme_Transparent);
		this.context = context;
		// Android requires requestWindowFeature to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loading_dialog);
		TextView tv = (TextView) findViewById(R.id.loadingText);
		Typeface tf = FontCache.getPossumFont(context);
		tv.setTypeface(tf);
	}

}
