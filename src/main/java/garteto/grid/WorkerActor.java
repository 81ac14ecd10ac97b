/*
 * Shows a worker skeleton facing one of eight direction keys. Five skeleton sets are loaded (down,
 * up, right, up-right, down-right), and the paired keys 3/4, 5/6 and 7/8 share one skeleton,
 * loader and AnimationController. setState chooses an animation name and sets it on the
 * controllers. act advances only the controller for the current loopMode and notifies the listener
 * once per completed cycle. draw mirrors keys 3, 5 and 7, poses the skeleton and renders it.
 * loadAssets performs the same five loads without building an actor.
 */
package garteto.grid;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import garteto.skeleton.AnimationController;
import garteto.skeleton.AnimationStateData;
import garteto.skeleton.AtlasAttachmentLoader;
import garteto.skeleton.Skeleton;
import garteto.skeleton.SkeletonData;
import garteto.skeleton.SkeletonRenderer;
import garteto.gamescreen.GameScreen;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WorkerActor extends SkeletonActor2 {
	
	// Keyed by direction: 1 down, 2 up, 3 and 4 right, 5 and 6 up-right, 7 and 8 down-right
	private Map skeletons;
	/**
	 * Despite its name, this map holds the AtlasAttachmentLoader for each direction key.
	 */
	private Map atlases;
	/**
	 * Paired keys map to the same controller, so setting an animation through key 5 also changes
	 * what key 6 plays.
	 */
	private Map animations;
	/**
	 * Time within the current cycle. setState resets it and act wraps it by the animation
	 * duration.
	 */
	private float cycleTime = 0;
	private final float idleDelay = 1.5f;
	private SkeletonRenderer renderer2;
	
	public WorkerActor(String atlasFolder, boolean reload, String skin) {
		skeletons = new HashMap<Integer, Skeleton>();
		atlases = new HashMap<Integer, AtlasAttachmentLoader>();
		animations = new HashMap<Integer, AnimationController>();
		// Starts on key 8, which draws the down-right skeleton without mirroring.
		loopMode = 8;
		renderer2 = new SkeletonRenderer();
		
		// atlasFolder is prefixed directly, so it must end with a path separator, for example
		// giving atlasFolder + "down-right/pack.atlas".
		TextureAtlas downRightAtlas = GameScreen.instance.getAtlas(String.valueOf(atlasFolder) + "down-right/pack.atlas");
		TextureAtlas upRightAtlas = GameScreen.instance.getAtlas(String.valueOf(atlasFolder) + "up-right/pack.atlas");
		TextureAtlas downAtlas = GameScreen.instance.getAtlas(String.valueOf(atlasFolder) + "down/pack.atlas");
		TextureAtlas upAtlas = GameScreen.instance.getAtlas(String.valueOf(atlasFolder) + "up/pack.atlas");
		TextureAtlas rightAtlas = GameScreen.instance.getAtlas(String.valueOf(atlasFolder) + "right/pack.atlas");
		AtlasAttachmentLoader downRightLoader = new AtlasAttachmentLoader(downRightAtlas);
		AtlasAttachmentLoader upRightLoader = new AtlasAttachmentLoader(upRightAtlas);
		AtlasAttachmentLoader rightLoader = new AtlasAttachmentLoader(rightAtlas);
		AtlasAttachmentLoader upLoader = new AtlasAttachmentLoader(upAtlas);
		AtlasAttachmentLoader downLoader = new AtlasAttachmentLoader(downAtlas);
		// Uses the same 0.16 scale as loadAssets for all five loaders.
		downRightLoader.setScale(0.16f);
		upRightLoader.setScale(0.16f);
		rightLoader.setScale(0.16f);
		upLoader.setScale(0.16f);
		downLoader.setScale(0.16f);
		
		// Only the diagonal directions mix between walking and working
		SkeletonData upRightData = GameScreen.instance.loadAsset(String.valueOf(atlasFolder) + "up-right/skeleton.json", reload, upRightLoader);
		// Sets a 0.4 s cross-fade in both directions between walk and pray and between walk and
		// plow. No mix is set between pray and plow.
		AnimationStateData upRightStateData = new AnimationStateData(upRightData);
		upRightStateData.setMix("walk", "pray", 0.4f);
		upRightStateData.setMix("pray", "walk", 0.4f);
		upRightStateData.setMix("walk", "plow", 0.4f);
		upRightStateData.setMix("plow", "walk", 0.4f);
		AnimationController upRightAnimation = new AnimationController(upRightStateData);
		
		SkeletonData downRightData = GameScreen.instance.loadAsset(String.valueOf(atlasFolder) + "down-right/skeleton.json", reload, downRightLoader);
		AnimationStateData downRightStateData = new AnimationStateData(downRightData);
		downRightStateData.setMix("walk", "pray", 0.4f);
		downRightStateData.setMix("pray", "walk", 0.4f);
		downRightStateData.setMix("walk", "plow", 0.4f);
		downRightStateData.setMix("plow", "walk", 0.4f);
		AnimationController downRightAnimation = new AnimationController(downRightStateData);
		
		SkeletonData rightData = GameScreen.instance.loadAsset(String.valueOf(atlasFolder) + "right/skeleton.json", reload, rightLoader);
		// No mixes are set for the right, up and down sets, so they rely on the state data's
		// defaults.
		AnimationController rightAnimation = new AnimationController(new AnimationStateData(rightData));
		
		SkeletonData upData = GameScreen.instance.loadAsset(String.valueOf(atlasFolder) + "up/skeleton.json", reload, upLoader);
		AnimationController upAnimation = new AnimationController(new AnimationStateData(upData));
		
		SkeletonData downData = GameScreen.instance.loadAsset(String.valueOf(atlasFolder) + "down/skeleton.json", reload, downLoader);
		AnimationController downAnimation = new AnimationController(new AnimationStateData(downData));
		
		// Each set gets the requested skin before being reset to its setup pose and having its
		// world transform computed. The first draw therefore starts from the setup pose with that
		// skin.
		Skeleton upRightSkeleton = new Skeleton(upRightData);
		Skeleton downRightSkeleton = new Skeleton(downRightData);
		Skeleton rightSkeleton = new Skeleton(rightData);
		Skeleton upSkeleton = new Skeleton(upData);
		Skeleton downSkeleton = new Skeleton(downData);
		upRightSkeleton.setSkin(skin);
		downRightSkeleton.setSkin(skin);
		rightSkeleton.setSkin(skin);
		upSkeleton.setSkin(skin);
		downSkeleton.setSkin(skin);
		upRightSkeleton.setToSetupPose();
		downRightSkeleton.setToSetupPose();
		rightSkeleton.setToSetupPose();
		upSkeleton.setToSetupPose();
		downSkeleton.setToSetupPose();
		upRightSkeleton.updateWorldTransform();
		downRightSkeleton.updateWorldTransform();
		rightSkeleton.updateWorldTransform();
		upSkeleton.updateWorldTransform();
		downSkeleton.updateWorldTransform();
		
		// Key 5 and key 6 get the same skeleton object. draw differs for them only in the flip
		// flag.
		skeletons.put(5, upRightSkeleton);
		skeletons.put(6, upRightSkeleton);
		skeletons.put(7, downRightSkeleton);
		skeletons.put(8, downRightSkeleton);
		skeletons.put(4, rightSkeleton);
		skeletons.put(3, rightSkeleton);
		skeletons.put(2, upSkeleton);
		skeletons.put(1, downSkeleton);
		atlases.put(5, upRightLoader);
		atlases.put(6, upRightLoader);
		atlases.put(7, downRightLoader);
		atlases.put(8, downRightLoader);
		atlases.put(4, rightLoader);
		atlases.put(3, rightLoader);
		atlases.put(2, upLoader);
		atlases.put(1, downLoader);
		animations.put(5, upRightAnimation);
		animations.put(6, upRightAnimation);
		animations.put(7, downRightAnimation);
		animations.put(8, downRightAnimation);
		animations.put(4, rightAnimation);
		animations.put(3, rightAnimation);
		animations.put(2, upAnimation);
		animations.put(1, downAnimation);
	}
	
	/**
	 * Loads the five skeleton files with the same paths, 0.16 scale and reload flag as the
	 * constructor, but builds no skeletons or controllers.
	 */
	public static void loadAssets(String atlasFolder, boolean reload) {
		TextureAtlas downRightAtlas = GameScreen.instance.getAtlas(String.valueOf(atlasFolder) + "down-right/pack.atlas");
		TextureAtlas upRightAtlas = GameScreen.instance.getAtlas(String.valueOf(atlasFolder) + "up-right/pack.atlas");
		TextureAtlas downAtlas = GameScreen.instance.getAtlas(String.valueOf(atlasFolder) + "down/pack.atlas");
		TextureAtlas upAtlas = GameScreen.instance.getAtlas(String.valueOf(atlasFolder) + "up/pack.atlas");
		TextureAtlas rightAtlas = GameScreen.instance.getAtlas(String.valueOf(atlasFolder) + "right/pack.atlas");
		AtlasAttachmentLoader downRightLoader = new AtlasAttachmentLoader(downRightAtlas);
		AtlasAttachmentLoader upRightLoader = new AtlasAttachmentLoader(upRightAtlas);
		AtlasAttachmentLoader rightLoader = new AtlasAttachmentLoader(rightAtlas);
		AtlasAttachmentLoader upLoader = new AtlasAttachmentLoader(upAtlas);
		AtlasAttachmentLoader downLoader = new AtlasAttachmentLoader(downAtlas);
		downRightLoader.setScale(0.16f);
		upRightLoader.setScale(0.16f);
		rightLoader.setScale(0.16f);
		upLoader.setScale(0.16f);
		downLoader.setScale(0.16f);
		GameScreen.instance.loadAsset(String.valueOf(atlasFolder) + "up-right/skeleton.json", reload, upRightLoader);
		GameScreen.instance.loadAsset(String.valueOf(atlasFolder) + "down-right/skeleton.json", reload, downRightLoader);
		GameScreen.instance.loadAsset(String.valueOf(atlasFolder) + "right/skeleton.json", reload, rightLoader);
		GameScreen.instance.loadAsset(String.valueOf(atlasFolder) + "up/skeleton.json", reload, upLoader);
		GameScreen.instance.loadAsset(String.valueOf(atlasFolder) + "down/skeleton.json", reload, downLoader);
	}
	

	@Override
	public void setState(int state) {
		// State 5 maps to pray, 7 to plow and 1 to walk, with type 1 meaning every direction. Any
		// other state leaves all animations unchanged but still resets the timers below.
		int type = 0;
		String animation = null;
		
		if(state == 5) {
			animation = "pray";
		}
		else if(state == 7) {
			animation = "plow";
		}
		else if(state == 1) {
			type = 1;
			animation = "walk";
		}
		
		if(animation != null) {
			for(Integer i : (Set<Integer>) animations.keySet()) {
				// Walking plays in every direction, the other animations only in the diagonal ones
				if(type == 0 && i != 7 && i != 8 && i != 5 && i != 6) continue;
				// For state 5, keys 5 to 8 reach only the two diagonal controllers, each of them
				// twice. For state 1, all eight keys reach five controllers, three of them twice.
				AnimationController curAnimation = (AnimationController) animations.get(i);
				if(curAnimation != null) curAnimation.setAnimation(0, animation, true);
			}
		}
		
		// Resets both timers so that cycle counting in act starts with the new animation.
		this.stateId = state;
		animating = true;
		elapsed = 0;
		cycleTime = 0;
	}
	
	@Override
	public void act(float delta) {
		// elapsed keeps growing until the next setState, while cycleTime wraps once per animation
		// cycle.
		elapsed += delta;
		cycleTime += delta;
		// A loopMode of -1 turns off both updating here and drawing.
		if(loopMode != -1) {
			((AnimationController) animations.get(loopMode)).update(delta);
			// Length of the animation on track 0 of the current direction's controller.
			float duration = ((AnimationController) animations.get(loopMode)).getCurrent(0).getAnimation().getDuration();
			// Notify the listener once a full cycle of the current animation has played
			if(duration != 0 && listener != null && cycleTime >= duration) {
				listener.onAnimationComplete(this);
				cacheIndex = -1;
			}
			// Wraps the cycle time. For example, with a duration of 1.0 and a cycleTime of 2.5,
			// the listener fires once this frame and 0.5 carries over.
			cycleTime %= duration;
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The flip flag is set on every draw because paired keys share one skeleton. The pose is
		// applied before updateWorldTransform so the bones reflect it. Alpha is the actor's alpha
		// times parentAlpha, for example 0.5 × 0.8 = 0.4.
		if(loopMode != -1) {
			// These directions reuse the mirrored sprites
			if(loopMode == 7 || loopMode == 5 || loopMode == 3) ((Skeleton) skeletons.get(loopMode)).setFlipX(true);
			else ((Skeleton) skeletons.get(loopMode)).setFlipX(false);
			((AnimationController) animations.get(loopMode)).apply((Skeleton) skeletons.get(loopMode));
			((Skeleton) skeletons.get(loopMode)).getColor().a = getColor().a * parentAlpha;
			((Skeleton) skeletons.get(loopMode)).updateWorldTransform();
			((Skeleton) skeletons.get(loopMode)).update(Gdx.graphics.getDeltaTime());
			// Uses this class's own renderer for the skeleton of the current direction.
			renderer2.draw(batch, (Skeleton) skeletons.get(loopMode));
		}
	}
}
