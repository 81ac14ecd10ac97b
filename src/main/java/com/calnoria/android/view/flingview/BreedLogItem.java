package com.calnoria.android.view.flingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import garteto.data.BreedLogEntry;

/**
 * Row of the breeding log: the two parents, the elixir used and the child. Each image is fetched
 * on its own thread and set on the UI thread.
 */
public class BreedLogItem extends RelativeLayout {

	private BreedLogEntry breedLogData;

	public BreedLogItem(Context context) {
		super(context);
	}

	public BreedLogItem(Context context, AttributeSet set) {
		super(context, set);
	}

	public void setBreedLogData(BreedLogEntry breedLogData) {
		this.breedLogData = breedLogData;
	}

	/**
	 * Shows baseUrl + id + ".png" in the image view imageViewId, mirrored when flip is set.
	 */
	public void loadImage(final String id, final int imageViewId, final String baseUrl, final boolean flip) {
		final ImageView imageView = (ImageView) findViewById(imageViewId);
		imageView.setImageDrawable(null);
		new Thread(new Runnable() {
			public void run() {
				Bitmap bitmap = FlingAdapter.loadBitmap(getContext(), baseUrl + id + ".png");
				if (flip && bitmap != null) {
					Matrix mirror = new Matrix();
					mirror.preScale(-1, 1);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mirror, false);
				}
				final Bitmap image = bitmap;
				imageView.post(new Runnable() {
					public void run() {
						imageView.setImageBitmap(image);
					}
				});
			}
		}).start();
	}
}
