package garteto.skeleton;

import com.badlogic.gdx.utils.ObjectFloatMap;

/**
 * Cross-fade durations between pairs of animations of one SkeletonData.
 */
public class AnimationStateData {

	private final SkeletonData skeletonData;
	private final ObjectFloatMap<String> mixes = new ObjectFloatMap<String>();

	public AnimationStateData(SkeletonData skeletonData) {
		this.skeletonData = skeletonData;
	}

	public SkeletonData getSkeletonData() {
		return skeletonData;
	}

	public void setMix(String fromName, String toName, float duration) {
		mixes.put(fromName + "\n" + toName, duration);
	}

	/** 0 when no mix was set for the pair. */
	public float getMix(Animation2 from, Animation2 to) {
		return mixes.get(from.getName() + "\n" + to.getName(), 0);
	}
}
