/*
 * A RelativeLayout that only carries a Parrot record, set and read through setCreatureData and
 * getCreatureData. Its constructors pass straight to the superclass, and it inflates no layout and
 * renders no data itself.
 */
package com.calnoria.android.view.flingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import garteto.data.Parrot;

public class HabitatFlingerItem extends RelativeLayout{
	
	private Parrot creatureData;
	
	
	public HabitatFlingerItem (Context context, AttributeSet set, int id){
		super(context, set, id);
		
	}
	
	public HabitatFlingerItem (Context context, AttributeSet set){
		super(context, set);
		
	}

	public Parrot getCreatureData() {
		return creatureData;
	}

	public void setCreatureData(Parrot creatureData) {
		this.creatureData = creatureData;
	}
	
	
	
	
}
