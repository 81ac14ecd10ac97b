package com.calnoria.android.view.flingview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calnoria.monstergame.R;

import java.io.File;
import java.util.ArrayList;

import garteto.u.ResourceLoader;
import garteto.util.TextUtils;

/**
 * Pages a list of ItemData through the container, one page of columnCount FlingerItem cells at a
 * time. Cells are inflated from the shop row layout, their images are loaded off the UI thread
 * from each item's icon path, and a tap selects the cell and tells the listener.
 */
public class FlingAdapter implements View.OnClickListener {

	/**
	 * Cells per page when the shop could not tell the column count from the screen width.
	 */
	private static final int DEFAULT_COLUMNS = 4;

	private final Activity activity;
	private final ViewGroup container;
	private final int columnCount;
	private final FlingView pageView;
	private ArrayList items;
	/**
	 * The page shown, counted from 0.
	 */
	private int page;
	private FlingerItem selectedItem;
	private FlingView.OnItemSelectedListener listener;

	/**
	 * defaultPage counts from 1, so 1 opens on the first page.
	 */
	public FlingAdapter(Activity activity, ArrayList items, int defaultPage, int columnCount, ViewGroup container) {
		this.activity = activity;
		this.container = container;
		this.columnCount = columnCount > 0 ? columnCount : DEFAULT_COLUMNS;
		this.items = items;
		this.page = Math.max(0, defaultPage - 1);
		pageView = new FlingView(activity, this);
		container.removeAllViews();
		container.addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		showPage();
	}

	public void setOnItemSelectedListener(FlingView.OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public int getPosition() {
		return page;
	}

	/**
	 * Positions outside the list are clamped to the first or last page.
	 */
	public void setPosition(int position, boolean animate) {
		page = Math.max(0, Math.min(position, getPageCount() - 1));
		showPage();
	}

	public int getPageCount() {
		return Math.max(1, (items.size() + columnCount - 1) / columnCount);
	}

	public void setItems(ArrayList items) {
		this.items = items;
		selectedItem = null;
		setPosition(page, false);
	}

	public void clear() {
		for (int i = 0; i < pageView.getChildCount(); i++) {
			((FlingerItem) pageView.getChildAt(i)).clearBitmap();
		}
		pageView.removeAllViews();
		selectedItem = null;
	}

	public FlingerItem getSelectedItem() {
		return selectedItem;
	}

	public FlingerItem findItemOnFirstPage(int id) {
		return findItem(0, id);
	}

	public FlingerItem findItemOnSecondPage(int id) {
		return findItem(1, id);
	}

	/**
	 * Shows the given page and returns its cell whose item or creature id is id, or null.
	 */
	private FlingerItem findItem(int onPage, int id) {
		if (onPage >= getPageCount()) {
			return null;
		}
		setPosition(onPage, false);
		for (int i = 0; i < pageView.getChildCount(); i++) {
			FlingerItem cell = (FlingerItem) pageView.getChildAt(i);
			ItemData data = cell.getData();
			String cellId = data instanceof garteto.data.Item ? ((garteto.data.Item) data).getItemId()
					: ((garteto.data.Creature) data).getParrotId();
			if (String.valueOf(id).equals(cellId)) {
				return cell;
			}
		}
		return null;
	}

	private void showPage() {
		clear();
		int first = page * columnCount;
		for (int i = first; i < first + columnCount && i < items.size(); i++) {
			FlingerItem cell = (FlingerItem) activity.getLayoutInflater().inflate(R.layout.flinger_item, pageView, false);
			cell.setData((ItemData) items.get(i));
			cell.setOnClickListener(this);
			pageView.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			loadImage(cell);
		}
	}

	private void loadImage(final FlingerItem cell) {
		final String url = cell.getData().getIconPath();
		if (url == null) {
			return;
		}
		cell.bitmapLoading = true;
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = loadBitmap(activity, url);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// A cell that left the page meanwhile keeps no image.
						if (cell.getParent() == pageView) {
							cell.showBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Fetches the image at url through the download cache; blocks, so it runs off the UI thread.
	 * An image that cannot be had gives the no_image placeholder.
	 */
	static Bitmap loadBitmap(Context context, String url) {
		try {
			File file = ResourceLoader.getOrDownloadFile(url,
					"/Android/data/com.calnoria.monstergame/.cache/.shopcache/" + TextUtils.toFileName(url), null);
			return FlingerItem.decodeFile(file);
		} catch (Exception e) {
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.no_image);
		}
	}

	@Override
	public void onClick(View view) {
		selectedItem = (FlingerItem) view;
		if (listener != null) {
			listener.onItemSelected(selectedItem);
		}
	}
}
