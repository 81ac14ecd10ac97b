package com.calnoria.android.game.monstergame.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The tutorial's pointing arrow over an Android dialog: an image added to a parent layout and
 * placed by coordinates inside it. view and arrowView are the same image.
 */
public class TutorialArrow {

	public final View view;
	public final View arrowView;
	private final ViewGroup parent;

	public TutorialArrow(ViewGroup parent, int drawableId) {
		this.parent = parent;
		ImageView image = new ImageView(parent.getContext());
		image.setImageResource(drawableId);
		view = image;
		arrowView = image;
		parent.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setPositionX(float x) {
		view.setX(x);
	}

	public void setPositionY(float y) {
		view.setY(y);
	}

	public void setArrowX(float x) {
		setPositionX(x);
	}

	public void setArrowY(float y) {
		setPositionY(y);
	}

	public void setY(float y) {
		setPositionY(y);
	}

	public void setRotation(float degrees) {
		view.setRotation(degrees);
	}

	/**
	 * Takes the arrow off its parent.
	 */
	public void remove() {
		view.clearAnimation();
		parent.removeView(view);
	}
}
