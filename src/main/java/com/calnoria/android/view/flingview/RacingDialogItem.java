package com.calnoria.android.view.flingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.calnoria.monstergame.R;

import garteto.creatures.Monster;

/**
 * Row of the racing dialog's creature list. The creature's image becomes the background of the
 * row's creatureItemId view.
 */
public class RacingDialogItem extends RelativeLayout {

	private Monster creature;

	public RacingDialogItem(Context context) {
		super(context);
	}

	public RacingDialogItem(Context context, AttributeSet set) {
		super(context, set);
	}

	public Monster getCreature() {
		return creature;
	}

	public void setRacingCreature(Monster creature) {
		this.creature = creature;
	}

	/**
	 * Blocks while the image is fetched, so it is called off the UI thread; the image is set on
	 * the UI thread.
	 */
	public void loadCreatureImage() {
		final Bitmap bitmap = FlingAdapter.loadBitmap(getContext(),
				"http://static.petgame.example/monster/birds/" + creature.getRoute().parrotId + ".png");
		final View imageView = findViewById(R.id.creatureItemId);
		imageView.post(new Runnable() {
			public void run() {
				imageView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
				imageView.setPadding(0, 0, 0, 0);
			}
		});
	}

	/**
	 * Marks the row as the chosen racer.
	 */
	public void onSelected() {
		setBackgroundResource(R.drawable.lab_item_bg_selected_female);
		setPadding(0, 0, 0, 0);
	}
}
