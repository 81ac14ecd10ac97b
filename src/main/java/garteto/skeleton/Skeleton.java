/*
 * Skeleton builds a live Bone and Slot for each entry of its SkeletonData, in the same order, so
 * an index into data.bones or data.slots is also an index into bones or slots. updateCache fills
 * updateOrder once, and updateWorldTransform walks it so each bone is transformed after its
 * parent. setSkin only records a name, and it takes effect when setSlotsToSetupPose next runs.
 */
package garteto.skeleton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * A posed instance of SkeletonData. The root bone's position is the skeleton's position.
 */
public class Skeleton {

	private final SkeletonData data;
	final Array<Bone> bones = new Array<Bone>();
	final Array<Slot> slots = new Array<Slot>();
	private final Array<Bone> updateOrder = new Array<Bone>();
	private final Color color = new Color(1, 1, 1, 1);
	private String skin;
	private boolean flipX, flipY;
	private float time;

	public Skeleton(SkeletonData data) {
		this.data = data;
		for (BoneData boneData : data.bones) {
			// The parent's Bone is found at its data index, so data.bones must list each parent
			// before its children.
			Bone parent = boneData.parent == null ? null : bones.get(data.bones.indexOf(boneData.parent, true));
			bones.add(new Bone(boneData, parent));
		}
		for (SlotData slotData : data.slots)
			slots.add(new Slot(slotData, bones.get(data.bones.indexOf(slotData.boneData, true))));
		// updateOrder must be filled before updateWorldTransform walks it.
		updateCache();
		setSlotsToSetupPose();
	}

	/** Orders the bones so that every parent is transformed before its children. */
	public void updateCache() {
		updateOrder.clear();
		// Bones are added in passes until all are placed. With bones [child, root], the first pass
		// skips child and adds root, and the second pass adds child.
		while (updateOrder.size < bones.size) {
			for (Bone bone : bones)
				if (!updateOrder.contains(bone, true) && (bone.parent == null || updateOrder.contains(bone.parent, true)))
					updateOrder.add(bone);
		}
	}

	public void updateWorldTransform() {
		for (Bone bone : updateOrder)
			bone.updateWorldTransform(flipX, flipY);
	}

	public void update(float delta) {
		time += delta;
	}

	public float getTime() {
		return time;
	}

	/** The skin's attachments replace the slots' own at the next setup pose of the slots. */
	public void setSkin(String name) {
		if (!data.skins.containsKey(name)) throw new IllegalArgumentException("Skin not found: " + name);
		skin = name;
	}

	public void setToSetupPose() {
		setBonesToSetupPose();
		setSlotsToSetupPose();
	}

	public void setBonesToSetupPose() {
		for (Bone bone : bones)
			bone.setToSetupPose();
	}

	public void setSlotsToSetupPose() {
		// With no skin set, every slot keeps its own setup attachment name.
		ObjectMap<String, String> skinMap = skin == null ? null : data.skins.get(skin);
		for (Slot slot : slots) {
			slot.getColor().set(slot.data.color);
			String name = slot.data.attachmentName;
			// A skin entry keyed by the slot's name overrides that slot's setup attachment.
			if (skinMap != null && skinMap.containsKey(slot.data.name)) name = skinMap.get(slot.data.name);
			// A name missing from data.attachments gives null from the map, so the slot shows
			// nothing.
			slot.setAttachment(name == null ? null : data.attachments.get(name));
		}
	}

	public Slot findSlot(String name) {
		for (Slot slot : slots)
			if (slot.data.name.equals(name)) return slot;
		return null;
	}

	public Bone findBone(String name) {
		for (Bone bone : bones)
			if (bone.data.name.equals(name)) return bone;
		return null;
	}

	public Bone getRootBone() {
		// The first bone is the root because data.bones lists parents first.
		return bones.size == 0 ? null : bones.first();
	}

	public Array<Slot> getDrawOrder() {
		// The live slots list is returned, so reordering it changes the order in which slots are
		// drawn.
		return slots;
	}

	public SkeletonData getData() {
		return data;
	}

	public Color getColor() {
		return color;
	}

	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}

	public void setFlipY(boolean flipY) {
		this.flipY = flipY;
	}
}
