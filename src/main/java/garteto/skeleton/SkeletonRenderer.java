package garteto.skeleton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Draws each slot's region, in draw order, at its bone's world transform, tinted by the skeleton,
 * slot and bone colours. Slots without an attachment or with zero alpha are skipped.
 */
public class SkeletonRenderer {

	private final float[] vertices = new float[20];
	private final Color tint = new Color();

	public void draw(Batch batch, Skeleton skeleton) {
		for (Slot slot : skeleton.getDrawOrder()) {
			RegionAttachment attachment = slot.getAttachment();
			if (attachment == null) continue;
			Bone bone = slot.getBone();
			tint.set(skeleton.getColor()).mul(slot.getColor()).mul(bone.getScale());
			if (tint.a <= 0) continue;
			float color = tint.toFloatBits();
			TextureRegion region = attachment.region;
			float[] corners = attachment.getCorners();
			float[] uvs = {region.getU(), region.getV2(), region.getU2(), region.getV2(), region.getU2(), region.getV(), region.getU(), region.getV()};
			for (int i = 0, v = 0; i < 8; i += 2, v += 5) {
				vertices[v] = bone.m00 * corners[i] + bone.m01 * corners[i + 1] + bone.worldX;
				vertices[v + 1] = bone.m10 * corners[i] + bone.m11 * corners[i + 1] + bone.worldY;
				vertices[v + 2] = color;
				vertices[v + 3] = uvs[i];
				vertices[v + 4] = uvs[i + 1];
			}
			batch.draw(region.getTexture(), vertices, 0, 20);
		}
	}
}
