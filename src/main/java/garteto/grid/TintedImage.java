/*
 * Shows an atlas region as an image whose color is chosen from a small state code.
 */
package garteto.grid;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TintedImage extends Image {
	private int stateIndex;
	private int colorIndex;

	public TintedImage(TextureAtlas.AtlasRegion region) {
		super(new TextureRegion(region));
	}


	public void setStateIndex(int index) {
		stateIndex = index;
	}
	
	public void setColorIndex(int index) {
		colorIndex = index;
	}
	
	private void resetTint() {
		getColor().set(1.0f, 1.0f, 1.0f, 1.0f);
	}
	
	/**
	 * Resets to opaque white first so no earlier tint carries over: 0 hides the image, 1 keeps it
	 * white at 30% alpha, 2 makes it green, 3 red, and other values leave plain white.
	 */
	public void applyTint(int stateIndex) {
		resetTint();
	
		switch (stateIndex) {
		case 0:
			getColor().a = 0.0f;
			break;
		case 1:
			getColor().a = 0.3f;
			break;
		case 2:
			getColor().set(0.0f, 1.0f, 0.0f, 1.0f);
			break;
		case 3:
			getColor().set(1.0f, 0.0f, 0.0f, 1.0f);
			break;
		default:
			break;
		}
	}
}
