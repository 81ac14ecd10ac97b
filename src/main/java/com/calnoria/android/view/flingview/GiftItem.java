/*
 * A RelativeLayout that only carries a Gift, set through setGiftData and read back through
 * getGiftData. Both constructors store the context, and nothing here inflates a layout or draws
 * the gift.
 */
package com.calnoria.android.view.flingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import garteto.data.Gift;

public class GiftItem extends RelativeLayout{
	
	private Gift giftData;
	private Context context;
	
	public GiftItem(Context context) {
        super(context);
        this.context = context;  
    }
	
	public GiftItem (Context context, AttributeSet set){
		super(context, set);
		this.context = context;
	}	
	
	public Gift getGiftData() {
		return giftData;
	}

	public void setGiftData(Gift giftData) {
		this.giftData = giftData;
	}
	
	
}
