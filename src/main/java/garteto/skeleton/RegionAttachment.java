package garteto.skeleton;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * An atlas region placed in its bone's space: offset, rotation, scale and size.
 */
public class RegionAttachment {

	public final String name;
	public final TextureRegion region;
	public float x, y, rotation, scaleX = 1, scaleY = 1, width, height;

	public RegionAttachment(String name, TextureRegion region) {
		this.name = name;
		this.region = region;
	}

	/** Corners in bone space, counter-clockwise from bottom left: x1, y1, ..., x4, y4. */
	public float[] getCorners() {
		float hw = width * scaleX / 2, hh = height * scaleY / 2;
		float cos = MathUtils.cosDeg(rotation), sin = MathUtils.sinDeg(rotation);
		float[] local = {-hw, -hh, hw, -hh, hw, hh, -hw, hh};
		float[] corners = new float[8];
		for (int i = 0; i < 8; i += 2) {
			corners[i] = x + local[i] * cos - local[i + 1] * sin;
			corners[i + 1] = y + local[i] * sin + local[i + 1] * cos;
		}
		return corners;
	}
}
