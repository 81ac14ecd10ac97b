/*
 * Shows a skeletal animation as a scene2d actor, loading its atlas and skeleton JSON from a
 * per-version folder in the external cache. The constructor builds the attachment loader, skeleton
 * data, crossfade settings, renderer and skeleton in that order, since each step needs the one
 * before it. Nothing advances or renders until setAnimation is called. After that, act moves the
 * animation state forward and tells the listener once the clip has run its full length. draw then
 * poses the skeleton from that state and renders it.
 */
package garteto.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

import garteto.util.GameSettings;
import garteto.skeleton.AnimationController;
import garteto.skeleton.AnimationStateData;
import garteto.skeleton.AtlasAttachmentLoader;
import garteto.skeleton.Skeleton;
import garteto.skeleton.SkeletonData;
import garteto.skeleton.SkeletonRenderer;
import garteto.gamescreen.GameScreen;

public class SkeletonActor extends Actor 
{
	private AnimationController animationState;
	private Skeleton skeleton;
	private SkeletonRenderer renderer;
	private AtlasAttachmentLoader attachmentLoader;
	private String animName;
	/**
	 * Gates both act and draw; it stays false until setAnimation, so a newly built actor neither
	 * advances nor renders.
	 */
	private boolean playing = false;
	
	/**
	 * Seconds since the last setAnimation, compared against the clip duration in act; resetting it
	 * per clip gives each animation its own completion check.
	 */
	private float elapsed = 0;
	
	public SkeletonActor 	(String animationPath)
	{
		// skeleton files are read from the server's god folder (resource_god_dir) in the cache, where ResourceLoader writes them
		String path="/Android/data/com.calnoria.monstergame/.cache/" + GameSettings.appVersion + "/" + animationPath + "/";
		TextureAtlas atlas = GameScreen.instance.getExternalAtlas(path + "pack.atlas");
		
		attachmentLoader = new AtlasAttachmentLoader(atlas);
				
		SkeletonData data = GameScreen.instance.loadAsset(path + "skeleton.json", false, attachmentLoader);
		
		AnimationStateData stateData = new AnimationStateData(data);
		// Crossfades of 0.4 are set only for show to breath and breath to hide; any other switch
		// has no mix set here.
		stateData.setMix("show", "breath", .4f);
		stateData.setMix("breath", "hide", .4f);
		animationState = new AnimationController(stateData);
			
		renderer = new SkeletonRenderer();
				
		skeleton = new Skeleton(data);
		// Computes bone world positions once so the skeleton has a valid pose before its first
		// draw.
		skeleton.updateWorldTransform();		
	}
	
	public void setAnimation(String name)
	{
		animName = name;
		
		// only the idle "breath" animation loops
		boolean loop = name.equals("breath");
		animationState.setAnimation(0, name, loop);	
		
		playing = true;
		elapsed = 0;
	}
	
	public interface OnDone
    {
    	public void onComplete();
    }
	
	public void stop()
	{
		playing = false;
	}
	
	/**
	 * Cleared after it fires, so a caller wanting another notice must assign it again after the
	 * next setAnimation.
	 */
	public OnDone listener;
	
	@Override
	public void act (float delta)
	{		
		if (playing)
		{
			elapsed += delta;
			
			animationState.update(delta);
			// Example: a clip lasting 1.2 with frames of 0.5 gives elapsed 1.5 on the third act,
			// which fires the listener then; a looping breath clip still fires only once.
			float duration = animationState.getCurrent(0).getAnimation().getDuration();
			
			// notify the listener once, after the current animation has run its full length
			if (duration != 0 && listener != null && elapsed >= duration)
			{
				listener.onComplete();
				listener = null;
			}
		}
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha)
	{
		if (playing)
		{
			animationState.apply(skeleton);
						
			Color skelColor = skeleton.getColor();
			// Example: actor alpha 0.5 inside a parent at 0.8 draws the skeleton at 0.4.
			skelColor.a = getColor().a * parentAlpha;
			
			skeleton.updateWorldTransform();		
			// Uses the frame time from Gdx.graphics rather than the delta passed to act.
			skeleton.update(Gdx.graphics.getDeltaTime());		
			renderer.draw(batch, skeleton);		
		}
	}
}
