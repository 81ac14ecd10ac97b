package com.calnoria.android.view.flingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calnoria.monstergame.R;

import garteto.creatures.CreatureActor;

/**
 * Row of the breeding dialog's creature lists. It carries the creature, and its image is the
 * background of the row's petFemaleItemId view, mirrored for the male list.
 */
public class CreatureLabItem extends RelativeLayout {

	private CreatureActor creature;
	private boolean flip = false;

	public CreatureLabItem(Context context) {
		super(context);
	}

	public CreatureLabItem(Context context, AttributeSet set) {
		super(context, set);
	}

	public CreatureActor getCreature() {
		return creature;
	}

	public void setCreature(CreatureActor creature) {
		this.creature = creature;
	}

	public boolean getFlip() {
		return flip;
	}

	public void setFlip(boolean flip) {
		this.flip = flip;
	}

	public String getImgUrl() {
		return "http://static.petgame.example/monster/birds/" + creature.getRoute().parrotId + ".png";
	}

	/**
	 * Returns a horizontally mirrored copy.
	 */
	public Bitmap flipBitmap(Bitmap bitmap) {
		Matrix mirror = new Matrix();
		mirror.preScale(-1, 1);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mirror, false);
	}

	public void setBitmap(Bitmap bitmap) {
		findViewById(R.id.petFemaleItemId).setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
	}
}
