/*
 * Keeps one entry per track index: the animation now playing and, during a cross-fade, the one it
 * replaced. Each frame, call update to advance times, then apply to pose a skeleton. Tracks are
 * applied in index order, so a later track blends over what earlier ones set.
 */
package garteto.skeleton;

import com.badlogic.gdx.utils.Array;

/**
 * Plays animations on numbered tracks. Setting a new animation on a track cross-fades from the
 * one it replaces over the mix that AnimationStateData gives for the pair.
 */
public class AnimationController {

	private final AnimationStateData data;
	private final Array<TrackEntry> tracks = new Array<TrackEntry>();
	private final Array events = new Array();

	public AnimationController(AnimationStateData data) {
		this.data = data;
	}

	public TrackEntry setAnimation(int trackIndex, String animationName, boolean loop) {
		Animation2 animation = data.getSkeletonData().findAnimation(animationName);
		if (animation == null) throw new IllegalArgumentException("Animation not found: " + animationName);
		// Pads with nulls so any index can be set; update and apply skip the gaps.
		while (tracks.size <= trackIndex)
			tracks.add(null);
		TrackEntry entry = new TrackEntry(animation, loop);
		TrackEntry current = tracks.get(trackIndex);
		if (current != null) {
			entry.mixDuration = data.getMix(current.getAnimation(), animation);
			// With no mix for the pair, the new animation takes over at once. Only a positive
			// duration keeps the old entry, which also keeps mixDuration nonzero for the division
			// in apply.
			if (entry.mixDuration > 0) {
				current.previous = null;
				entry.previous = current;
			}
		}
		tracks.set(trackIndex, entry);
		return entry;
	}

	/** Returns null when nothing was set on the track. */
	public TrackEntry getCurrent(int trackIndex) {
		return trackIndex < tracks.size ? tracks.get(trackIndex) : null;
	}

	public void update(float delta) {
		for (TrackEntry entry : tracks) {
			if (entry == null) continue;
			entry.lastTime = entry.time;
			entry.time += delta;
			if (entry.previous != null) {
				entry.previous.lastTime = entry.previous.time;
				entry.previous.time += delta;
				entry.mixTime += delta;
			}
		}
	}

	public void apply(Skeleton skeleton) {
		for (TrackEntry entry : tracks) {
			if (entry == null) continue;
			events.clear();
			TrackEntry previous = entry.previous;
			if (previous == null) {
				entry.getAnimation().apply(skeleton, entry.lastTime, entry.time, entry.getLoop(), events);
				continue;
			}
			previous.getAnimation().apply(skeleton, previous.lastTime, previous.time, previous.getLoop(), events);
			// Fraction of the fade done: with mixDuration 0.2 and mixTime 0.05, alpha is 0.25, so
			// the new animation moves the pose a quarter of the way from the old one's.
			float alpha = entry.mixTime / entry.mixDuration;
			if (alpha >= 1) {
				alpha = 1;
				entry.previous = null;
			}
			entry.getAnimation().mix(skeleton, entry.lastTime, entry.time, entry.getLoop(), events, alpha);
		}
	}
}
