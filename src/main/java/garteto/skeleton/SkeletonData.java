package garteto.skeleton;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The setup pose of a skeleton: bones (parents first), slots in draw order, region attachments
 * by name, skins (slot name to attachment name) and named animations.
 */
public class SkeletonData {

	public final Array<BoneData> bones = new Array<BoneData>();
	public final Array<SlotData> slots = new Array<SlotData>();
	public final ObjectMap<String, RegionAttachment> attachments = new ObjectMap<String, RegionAttachment>();
	public final ObjectMap<String, ObjectMap<String, String>> skins = new ObjectMap<String, ObjectMap<String, String>>();
	final Array<Animation2> animations = new Array<Animation2>();

	public Array<Animation2> getAnimations() {
		return animations;
	}

	/** Returns null when no animation has that name. */
	public Animation2 findAnimation(String name) {
		for (Animation2 animation : animations)
			if (animation.getName().equals(name)) return animation;
		return null;
	}

	public int findBoneIndex(String name) {
		for (int i = 0; i < bones.size; i++)
			if (bones.get(i).name.equals(name)) return i;
		return -1;
	}

	public int findSlotIndex(String name) {
		for (int i = 0; i < slots.size; i++)
			if (slots.get(i).name.equals(name)) return i;
		return -1;
	}
}
