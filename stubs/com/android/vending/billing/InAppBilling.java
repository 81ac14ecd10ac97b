// Stand-in for Google Play in-app billing: the billing service and the store's purchase screen,
// which can't be had here. A purchase is started as an activity request, and the screen's answer
// comes back to the activity's onActivityResult under that request code, after the purchase call
// returns. This stand-in takes no payment: its screen always answers "not paid" (RESULT_CANCELED,
// billing response 1, user canceled). Nothing in the program changes that; a test may put its own
// screen in its place.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Shadows;

public class InAppBilling {
	/** The store's purchase screen: fills the answer's data for the SKU and gives its result code. */
	public interface Screen {
		int answer(String sku, Intent data);
	}

	public static final Screen UNPAID = new Screen() {
		public int answer(String sku, Intent data) {
			data.putExtra("RESPONSE_CODE", 1);
			return Activity.RESULT_CANCELED;
		}
	};

	public static Screen screen = UNPAID;

	/** Opens the purchase screen for the SKU; its answer reaches activity.onActivityResult(requestCode, ...). */
	public static void purchase(final Activity activity, final String sku, int requestCode) {
		final Intent request = new Intent("com.android.vending.billing.PURCHASE").putExtra("ITEM_ID", sku);
		activity.startActivityForResult(request, requestCode);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Intent data = new Intent();
				int resultCode = screen.answer(sku, data);
				Shadows.shadowOf(activity).receiveResult(request, resultCode, data);
			}
		});
	}
}
