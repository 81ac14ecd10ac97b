/*
 * Builds skeleton data from a JSON file in one pass over its sections: bones, then slots,
 * attachments, skins and animations. Each later section finds bones by name among those already
 * read. Region attachments take their texture regions from the atlas. Lengths are multiplied by
 * the scale, while angles and scale factors are left as read. A name that matches no bone or
 * region, or a timeline other than rotate or translate, throws a RuntimeException and stops the
 * load.
 */
package garteto.skeleton;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import garteto.assets.AssetLoader;
import garteto.assets.LoadedAsset;

/**
 * Reads a skeleton JSON file whose region attachments name regions of the given atlas. Lengths
 * (bone and attachment positions, attachment sizes, translation keys) are multiplied by the scale.
 * <pre>
 * { "bones": [ {"name", "parent", "x", "y", "rotation", "scaleX", "scaleY"} ],
 *   "slots": [ {"name", "bone", "attachment", "color": "rrggbbaa"} ],
 *   "attachments": { name: {"region", "x", "y", "rotation", "scaleX", "scaleY", "width", "height"} },
 *   "skins": { skin: { slot: attachment } },
 *   "animations": { name: { "bones": { bone: { "rotate": [ {"time", "angle"} ],
 *                                               "translate": [ {"time", "x", "y"} ] } } } } }
 * </pre>
 */
public class AtlasAttachmentLoader implements AssetLoader {

	private final TextureAtlas atlas;
	/**
	 * Read at load time only, so it must be set before load; data already loaded keeps the scale
	 * it was read with.
	 */
	private float scale = 1;

	public AtlasAttachmentLoader(TextureAtlas atlas) {
		this.atlas = atlas;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public RegionAttachment newRegionAttachment(String name, String regionName) {
		TextureRegion region = atlas.findRegion(regionName);
		if (region == null) throw new RuntimeException("Region not found in atlas: " + regionName + " (attachment " + name + ")");
		return new RegionAttachment(name, region);
	}

	@Override
	public LoadedAsset load(FileHandle file) {
		LoadedAsset data = new LoadedAsset(file);
		JsonValue root = new JsonReader().parse(file);
		for (JsonValue b = root.getChild("bones"); b != null; b = b.next) {
			String parentName = b.getString("parent", null);
			// Bones are added in file order, so a parent must be listed before its children to be
			// found.
			BoneData parent = parentName == null ? null : data.bones.get(index(data.findBoneIndex(parentName), parentName));
			BoneData bone = new BoneData(b.getString("name"), parent);
			bone.x = b.getFloat("x", 0) * scale;
			bone.y = b.getFloat("y", 0) * scale;
			bone.rotation = b.getFloat("rotation", 0);
			bone.scaleX = b.getFloat("scaleX", 1);
			bone.scaleY = b.getFloat("scaleY", 1);
			data.bones.add(bone);
		}
		for (JsonValue s = root.getChild("slots"); s != null; s = s.next) {
			String boneName = s.getString("bone");
			SlotData slot = new SlotData(s.getString("name"), data.bones.get(index(data.findBoneIndex(boneName), boneName)));
			slot.attachmentName = s.getString("attachment", null);
			// The colour is a hex string read by Color.valueOf; without it the slot keeps the
			// colour SlotData gives it.
			if (s.has("color")) slot.color.set(Color.valueOf(s.getString("color")));
			data.slots.add(slot);
		}
		for (JsonValue a = root.getChild("attachments"); a != null; a = a.next) {
			// The region name defaults to the attachment's own name.
			RegionAttachment attachment = newRegionAttachment(a.name, a.getString("region", a.name));
			attachment.x = a.getFloat("x", 0) * scale;
			attachment.y = a.getFloat("y", 0) * scale;
			attachment.rotation = a.getFloat("rotation", 0);
			attachment.scaleX = a.getFloat("scaleX", 1);
			attachment.scaleY = a.getFloat("scaleY", 1);
			// Size defaults to the region's pixel size before scaling: a 64 by 32 region at scale
			// 0.5 gets width 32 and height 16.
			attachment.width = a.getFloat("width", attachment.region.getRegionWidth()) * scale;
			attachment.height = a.getFloat("height", attachment.region.getRegionHeight()) * scale;
			data.attachments.put(a.name, attachment);
		}
		for (JsonValue skin = root.getChild("skins"); skin != null; skin = skin.next) {
			ObjectMap<String, String> map = new ObjectMap<String, String>();
			// Skins keep slot-to-attachment names as strings; nothing here checks that they name
			// loaded slots or attachments.
			for (JsonValue entry = skin.child; entry != null; entry = entry.next)
				map.put(entry.name, entry.asString());
			data.skins.put(skin.name, map);
		}
		for (JsonValue anim = root.getChild("animations"); anim != null; anim = anim.next) {
			Array<Animation2.Timeline> timelines = new Array<Animation2.Timeline>();
			float duration = 0;
			for (JsonValue bone = anim.getChild("bones"); bone != null; bone = bone.next) {
				int boneIndex = index(data.findBoneIndex(bone.name), bone.name);
				for (JsonValue keys = bone.child; keys != null; keys = keys.next) {
					boolean rotate = keys.name.equals("rotate");
					if (!rotate && !keys.name.equals("translate")) throw new RuntimeException("Unknown timeline: " + keys.name);
					// keys.size is the number of key objects. It sizes both the times array and
					// values, which hold one or two numbers per key.
					Animation2.Timeline timeline = new Animation2.Timeline(boneIndex, rotate ? Animation2.ROTATE : Animation2.TRANSLATE, keys.size);
					int i = 0;
					for (JsonValue key = keys.child; key != null; key = key.next, i++) {
						// Key times are stored in file order, and Timeline.value scans forward
						// expecting them ascending. A key without time throws, since getFloat has
						// no default here.
						timeline.times[i] = key.getFloat("time");
						if (rotate) timeline.values[i] = key.getFloat("angle");
						else {
							timeline.values[i * 2] = key.getFloat("x", 0) * scale;
							timeline.values[i * 2 + 1] = key.getFloat("y", 0) * scale;
						}
						// The duration is the latest key time over all timelines of the animation:
						// keys at 0, 0.5 and 1.2 give 1.2.
						duration = Math.max(duration, timeline.times[i]);
					}
					timelines.add(timeline);
				}
			}
			data.getAnimations().add(new Animation2(anim.name, timelines, duration));
		}
		return data;
	}

	private static int index(int index, String name) {
		if (index < 0) throw new RuntimeException("Bone not found: " + name);
		return index;
	}
}
