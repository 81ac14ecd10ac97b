package garteto.skeleton;

import com.badlogic.gdx.utils.Array;

/**
 * A named animation: timelines that key a bone's rotation (degrees) or translation over time,
 * relative to its setup pose, interpolated linearly between keys.
 */
public class Animation2 {

	public static final int ROTATE = 0, TRANSLATE = 1;

	/** Keys of one bone property; values holds one number per key for ROTATE, two for TRANSLATE. */
	public static class Timeline {
		public final int boneIndex, type;
		public final float[] times, values;

		public Timeline(int boneIndex, int type, int keys) {
			this.boneIndex = boneIndex;
			this.type = type;
			times = new float[keys];
			values = new float[type == ROTATE ? keys : keys * 2];
		}

		float value(float time, int index) {
			int stride = type == ROTATE ? 1 : 2, last = times.length - 1;
			if (time <= times[0]) return values[index];
			if (time >= times[last]) return values[last * stride + index];
			int key = 0;
			while (times[key + 1] <= time)
				key++;
			float percent = (time - times[key]) / (times[key + 1] - times[key]);
			float from = values[key * stride + index], to = values[(key + 1) * stride + index];
			return from + (to - from) * percent;
		}

		void apply(Skeleton skeleton, float time, float alpha) {
			Bone bone = skeleton.bones.get(boneIndex);
			if (type == ROTATE) {
				float amount = bone.data.rotation + value(time, 0) - bone.rotation;
				amount -= (float)Math.floor(amount / 360 + 0.5f) * 360;
				bone.rotation += amount * alpha;
			} else {
				bone.x += (bone.data.x + value(time, 0) - bone.x) * alpha;
				bone.y += (bone.data.y + value(time, 1) - bone.y) * alpha;
			}
		}
	}

	private final String name;
	private final float duration;
	public final Array<Timeline> timelines;

	public Animation2(String name, Array<Timeline> timelines, float duration) {
		this.name = name;
		this.timelines = timelines;
		this.duration = duration;
	}

	public String getName() {
		return name;
	}

	public float getDuration() {
		return duration;
	}

	/** Poses the skeleton at time; a looping animation wraps time by its duration. This data has no events. */
	public void apply(Skeleton skeleton, float lastTime, float time, boolean loop, Array events) {
		mix(skeleton, lastTime, time, loop, events, 1);
	}

	/** Like apply, but moves the pose only alpha of the way (0 to 1) from the current one. */
	public void mix(Skeleton skeleton, float lastTime, float time, boolean loop, Array events, float alpha) {
		if (loop && duration != 0) time %= duration;
		for (Timeline timeline : timelines)
			timeline.apply(skeleton, time, alpha);
	}
}
