package garteto.skeleton;

/**
 * Setup pose of one bone: position, rotation and scale relative to its parent.
 */
public class BoneData {

	public final String name;
	public final BoneData parent;
	public float x, y, rotation, scaleX = 1, scaleY = 1;

	public BoneData(String name, BoneData parent) {
		this.name = name;
		this.parent = parent;
	}
}
