/*
 * Carries a loaded bitmap and its target CreatureLabItem from an image loader runnable, so that
 * setBitmap happens on whichever thread runs this task.
 */
package garteto.breeding2;

import android.graphics.Bitmap;

import com.calnoria.android.view.flingview.CreatureLabItem;

class SetBitmapTask implements Runnable {
	private final Bitmap bitmap;
	private final CreatureLabItem item;
	final CrossTypeDialog.ImageLoaderRunnable parent;

	SetBitmapTask(CrossTypeDialog.ImageLoaderRunnable imageLoaderRunnable, CreatureLabItem creatureLabItem, Bitmap bitmap) {
		this.parent = imageLoaderRunnable;
		this.item = creatureLabItem;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		this.item.setBitmap(this.bitmap);
	}
}
