package garteto.skeleton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**
 * A bone of a posed skeleton. Its local pose is set from the data and by animations;
 * updateWorldTransform turns it into a world matrix (m00 m01 / m10 m11 plus worldX, worldY).
 */
public class Bone {

	public final BoneData data;
	public final Bone parent;
	float x, y, rotation, scaleX, scaleY;
	float m00, m01, m10, m11, worldX, worldY;
	/** Colour scale for every slot on this bone; the renderer multiplies it into their colour. */
	private final Color scale = new Color(1, 1, 1, 1);
	final Array<Slot> slots = new Array<Slot>();

	public Bone(BoneData data, Bone parent) {
		this.data = data;
		this.parent = parent;
		setToSetupPose();
	}

	public void setToSetupPose() {
		x = data.x;
		y = data.y;
		rotation = data.rotation;
		scaleX = data.scaleX;
		scaleY = data.scaleY;
	}

	void updateWorldTransform(boolean flipX, boolean flipY) {
		float cos = MathUtils.cosDeg(rotation), sin = MathUtils.sinDeg(rotation);
		float a = cos * scaleX, b = -sin * scaleY, c = sin * scaleX, d = cos * scaleY;
		if (parent == null) {
			float fx = flipX ? -1 : 1, fy = flipY ? -1 : 1;
			m00 = fx * a;
			m01 = fx * b;
			m10 = fy * c;
			m11 = fy * d;
			worldX = x;
			worldY = y;
		} else {
			m00 = parent.m00 * a + parent.m01 * c;
			m01 = parent.m00 * b + parent.m01 * d;
			m10 = parent.m10 * a + parent.m11 * c;
			m11 = parent.m10 * b + parent.m11 * d;
			worldX = parent.m00 * x + parent.m01 * y + parent.worldX;
			worldY = parent.m10 * x + parent.m11 * y + parent.worldY;
		}
	}

	/** Shows the attachment on every slot of this bone; null hides them. */
	public void setAttachment(RegionAttachment attachment) {
		for (Slot slot : slots)
			slot.setAttachment(attachment);
	}

	public Color getScale() {
		return scale;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getRotation() {
		return rotation;
	}

	public float getWorldX() {
		return worldX;
	}

	public float getWorldY() {
		return worldY;
	}
}
