/*
 * Runnable that Goal.downloadImage posts to the UI thread; running it stores the downloaded bitmap
 * on the goal through storeImage.
 */
package garteto.data;

import android.graphics.Bitmap;

class ImageUpdater implements Runnable {
	final Goal goal;
	private final Bitmap bitmap;
	
	ImageUpdater(final Goal goal, final Bitmap mbitmap) {
		super();
		this.goal = goal;
		this.bitmap = mbitmap;
	}
	
	@Override
	public void run() {
		goal.storeImage(this.bitmap);
	}
}
