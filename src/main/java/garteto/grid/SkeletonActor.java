/*
 * Draws one looping skeleton animation as an Actor. The constructor loads skeleton data for the
 * current Cage.background through GameScreen, using an atlas-backed attachment loader. act
 * advances the clip named "animation", and draw recomputes bone transforms and renders.
 * Positioning is sent to the root bone. reskin swaps in other skeleton data while keeping the
 * scale and the root-bone position.
 */
package garteto.grid;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import garteto.data.Cage;
import garteto.skeleton.Animation2;
import garteto.skeleton.AtlasAttachmentLoader;
import garteto.skeleton.Skeleton;
import garteto.skeleton.SkeletonData;
import garteto.skeleton.SkeletonRenderer;
import garteto.gamescreen.GameScreen;

public class SkeletonActor extends Actor {
	
	private AtlasAttachmentLoader attachmentLoader;
	private SkeletonRenderer renderer;
	private Skeleton skeleton;
	private Animation2 animation;
	/**
	 * Accumulated play time that is never reset. act passes it as both the previous and the
	 * current time.
	 */
	private float time = 0f;
	private String skeletonPath;
	
	public SkeletonActor(TextureAtlas atlas, float scale) {
		attachmentLoader = new AtlasAttachmentLoader(atlas);
		attachmentLoader.setScale(scale);
		// Kept in a field so that reload can remove exactly the asset that was loaded here.
		skeletonPath = GameScreen.instance.resolveDensityPath("gfx/bg_$/" + Cage.background + "/skeleton.json");
		SkeletonData arenaData = GameScreen.instance.loadAsset(skeletonPath, true, attachmentLoader);
		skeleton = new Skeleton(arenaData);
		// Computes bone transforms once so the skeleton has a valid pose before its first act or
		// draw.
		skeleton.updateWorldTransform();
		
		animation = arenaData.findAnimation("animation");
		renderer = new SkeletonRenderer();
	}
	
	/** Removes the loaded skeleton asset. */
	public void reload() {
		// Only drops the asset stored under skeletonPath. The skeleton and animation already built
		// in this actor are left as they are.
		GameScreen.instance.removeAsset(skeletonPath);
	}
	
	public void reskin(TextureAtlas atlas, String skinFolder) {
		// Scale and root-bone position are read before the loader and skeleton are replaced.
		// Without this, the new skeleton would start at the setup position instead of where the
		// old one was.
		float scale = attachmentLoader.getScale();
		float x = skeleton.getRootBone().getX();
		float y = skeleton.getRootBone().getY();
		attachmentLoader = new AtlasAttachmentLoader(atlas);
		attachmentLoader.setScale(scale);
		// skinFolder is concatenated as given, so it must end with a path separator. The renderer
		// and the accumulated time carry over to the new skeleton.
		skeletonPath = skinFolder + "skeleton.json";
		SkeletonData arenaData = GameScreen.instance.loadAsset(skeletonPath, true, attachmentLoader);
		skeleton = new Skeleton(arenaData);
		skeleton.updateWorldTransform();
		skeleton.getRootBone().setX(x);
		skeleton.getRootBone().setY(y);
		animation = arenaData.findAnimation("animation");
	}

	@Override
	public void setX(float x) {
		// Does not call super, so the Actor's own x stays unchanged and only the root bone moves.
		skeleton.getRootBone().setX(x);
	}
	
	@Override
	public void setY(float y) {
		skeleton.getRootBone().setY(y);
	}
	
	@Override
	public void act(float delta) {
		time += delta;
		// Applies the clip looped at the accumulated time. A fresh event Array is created on every
		// frame and then discarded.
		animation.apply(skeleton, time, time, true, new Array());
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Recomputes world transforms from the pose set in act, then advances the skeleton by the
		// frame delta before rendering.
		skeleton.updateWorldTransform();
		skeleton.update(Gdx.graphics.getDeltaTime());
		renderer.draw(batch, skeleton);
	}

}
