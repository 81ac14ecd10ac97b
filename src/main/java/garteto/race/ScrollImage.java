/*
 * An image built from an atlas region and placed at the position RegionLayout derives from that
 * region; it is used for the scrolling backdrop layers.
 */
package garteto.race;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import garteto.util.RegionLayout;

public class ScrollImage extends Image {
	private TextureAtlas.AtlasRegion region = null;

	public ScrollImage(TextureAtlas.AtlasRegion region) {
		super(region);

		this.region = region;

		RegionLayout.positionFromRegion(this, this.region);
	}
}
