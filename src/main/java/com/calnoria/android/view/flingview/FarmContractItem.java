package com.calnoria.android.view.flingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import garteto.data.WorldFood;

/**
 * Row of the farm contract list; it carries the food contract it shows.
 */
public class FarmContractItem extends RelativeLayout {

	private WorldFood farmContractData;

	public FarmContractItem(Context context) {
		super(context);
	}

	public FarmContractItem(Context context, AttributeSet set) {
		super(context, set);
	}

	public WorldFood getFarmContractData() {
		return farmContractData;
	}

	public void setFarmContractData(WorldFood farmContractData) {
		this.farmContractData = farmContractData;
	}

	/**
	 * Lays the row out and redraws it once its texts have been set.
	 */
	public void refresh() {
		requestLayout();
		invalidate();
	}
}
