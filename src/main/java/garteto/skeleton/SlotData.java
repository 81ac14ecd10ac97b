package garteto.skeleton;

import com.badlogic.gdx.graphics.Color;

/**
 * Setup pose of one slot: the bone it sits on, its colour and the attachment it shows.
 */
public class SlotData {

	public final String name;
	public final BoneData boneData;
	public final Color color = new Color(1, 1, 1, 1);
	public String attachmentName;

	public SlotData(String name, BoneData boneData) {
		this.name = name;
		this.boneData = boneData;
	}
}
