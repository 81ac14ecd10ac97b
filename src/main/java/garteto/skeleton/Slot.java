package garteto.skeleton;

import com.badlogic.gdx.graphics.Color;

/**
 * A slot of a posed skeleton: the attachment it shows on its bone, tinted by its colour.
 */
public class Slot {

	public final SlotData data;
	private final Bone bone;
	private final Color color = new Color();
	private RegionAttachment attachment;

	public Slot(SlotData data, Bone bone) {
		this.data = data;
		this.bone = bone;
		bone.slots.add(this);
	}

	public Bone getBone() {
		return bone;
	}

	public Color getColor() {
		return color;
	}

	public RegionAttachment getAttachment() {
		return attachment;
	}

	public void setAttachment(RegionAttachment attachment) {
		this.attachment = attachment;
	}
}
