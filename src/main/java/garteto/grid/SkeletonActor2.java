/*
 * Renders and animates a skeletal model as a scene2d actor. The constructor loads skeleton data
 * and sets cross-fades between animations. After that, the AnimationController in stateData plays
 * named animations on track 0, while the Skeleton returned by getAnimationState holds the pose.
 * act advances the controller by delta times speed and reports completion to the listener. draw
 * applies the controller to the skeleton, flips it according to loopMode and renders it. Animation
 * names come from skeletonName plus fixed suffixes, or are fixed names in setState.
 */
package garteto.grid;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

import garteto.skeleton.Animation2;
import garteto.skeleton.AnimationController;
import garteto.skeleton.AnimationStateData;
import garteto.skeleton.AtlasAttachmentLoader;
import garteto.skeleton.Skeleton;
import garteto.skeleton.SkeletonData;
import garteto.skeleton.SkeletonRenderer;
import garteto.gamescreen.GameScreen;

public class SkeletonActor2 extends Actor {

    /**
     * Called from act on every frame once the elapsed time reaches the current animation's
     * duration, not just once.
     */
    public static interface SkeletonListener {

        void onAnimationComplete(SkeletonActor2 actor);
    }
    private SkeletonRenderer renderer;
    private AnimationController stateData;
    private Skeleton skeleton;
    private AtlasAttachmentLoader animationState;
    protected int stateId;
    /**
     * Speed-scaled seconds since the last start; only startMove, playRandomAction and setState
     * reset it.
     */
    float elapsed;
    protected boolean animating = false;
    /**
     * Read by draw as a facing flag: 4 unflips, 3 flips along X, and any other value keeps the
     * last flip.
     */
    protected Integer loopMode = 4;
    protected int cacheIndex = -1;
    protected float speed = 1;
    public SkeletonListener listener;
    private String skeletonName;
    /**
     * Caches countRandomAnimations results per name prefix and is never cleared.
     */
    private Map randomCounts = new HashMap();

    public SkeletonActor2() {
    }

    public SkeletonActor2(String skeletonInParts, TextureAtlas atlas, boolean karabomb, boolean experimental, boolean hasTwoDimWalkDirections, boolean separate_skins) {

        animationState = new AtlasAttachmentLoader(atlas);
        // Loads <skeletonInParts>skeleton.json through the game screen, with animationState as the
        // attachment loader backed by the atlas.
        setSkeletonData(GameScreen.instance.loadAsset(skeletonInParts
                + "skeleton.json", karabomb, animationState));
        AnimationStateData stateData = new AnimationStateData(getSkeletonData());
        renderer = new SkeletonRenderer();
        // Configure mixing.
        Array<Animation2> animations = getSkeletonData().getAnimations();
        // Sets a 0.4 s cross-fade in both directions for every pair of distinct animations; with 3
        // animations the pairs (0,1), (0,2) and (1,2) give 6 setMix calls.
        for (int i = 0, n = animations.size - 1; i < n; i++) {
            Animation2 animation1 = animations.get(i);
            for (int ii = i + 1, nn = animations.size; ii < nn; ii++) {
                Animation2 animation2 = animations.get(ii);
                stateData.setMix(animation1.getName(),
                        animation2.getName(), 0.4f);
                stateData.setMix(animation2.getName(),
                        animation1.getName(), 0.4f);
            }
        }
        // The controller is built from this mix data, so the mixes must be set before this line.
        this.stateData = new AnimationController(stateData);
        setAnimationState(new Skeleton(getSkeletonData()));

        // Starts on the "baby" skin in setup pose; no animation is set here, so track 0 needs one
        // before act runs.
        getAnimationState().setSkin("baby"); // define skin
        getAnimationState().setToSetupPose();
        getAnimationState().updateWorldTransform();
    }

    /**
     * Switches the skin to name and resets slots to setup pose; the animation on track 0 is left
     * unchanged.
     */
    public void playAnimation(String name) {
        getAnimationState().setSkin(name); // define skin
        getAnimationState().setSlotsToSetupPose();
    }

    public void play(String name) {
        playAnimation(name);
    }

    public int getLoopMode() {
        return loopMode;
    }

    public void setLoopMode(int loopMode) {
        this.loopMode = loopMode;
    }

    public void setSkeletonName(String skeletonName) {
        this.skeletonName = skeletonName;
    }

    public String getSkeletonName() {
        return skeletonName;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTimeScale(float speed) {
        setSpeed(speed);
    }

    public void startMove() {
        getAnimationState().setToSetupPose();
        // Looping move animation named after skeletonName; if skeletonName is unset, Java
        // concatenation makes the name "nullmove".
        stateData.setAnimation(0, skeletonName + "move", true); // define active animation
        getAnimationState().setToSetupPose();
        elapsed = 0;
        animating = true;
    }

    /**
     * Tries <skeletonName>move-random<i>, then <skeletonName>stand-random<i>, and plays the one
     * found once. If neither exists, the current animation keeps playing, but elapsed is still
     * reset.
     */
    public void playRandomAction(int randomIndex) {
        Animation2 anim = getSkeletonData().findAnimation(skeletonName + "move-" + "random" + randomIndex);
        if (anim == null) {
            anim = getSkeletonData().findAnimation(skeletonName + "stand-" + "random" + randomIndex);
        }
        if (anim != null) {
            getAnimationState().setToSetupPose();
            stateData.setAnimation(0, anim.getName(), false); // define active animation
            getAnimationState().setToSetupPose();
        }
        elapsed = 0;
        animating = true;
    }

    /**
     * Counts animations whose names start with either random prefix; e.g. for prefix "cat" and
     * animations catstand-random1, catmove-random2 and catmove it returns 2. The prefix test also
     * matches longer names such as catstand-random12.
     */
    public int countRandomAnimations(String skeletonName) {
        Integer count = (Integer) randomCounts.get(skeletonName);
        if (count == null) {
            count = 0;
            Array<Animation2> anims = getSkeletonData().getAnimations();
            for (int i = 0; i < anims.size; i++) {
                String name = anims.get(i).getName();
                if (name.startsWith(skeletonName + "stand-" + "random")
                        || name.startsWith(skeletonName + "move-" + "random")) {

                    count++;
                }
            }
            randomCounts.put(skeletonName, count);
        }
        return (int) count;
    }

    public int getRandomAnimCount() {
        return countRandomAnimations(skeletonName);
    }

    /**
     * Maps 1 to walk, 2 to breath and 6 to fly as loops, and 3 and 4 to random1 and random2 played
     * once, with any failure for those two swallowed. Other values only reset the pose, but every
     * value is stored and restarts elapsed.
     */
    public void setState(int state) {
        getAnimationState().setToSetupPose();
        switch (state) {
            case 1:
                stateData.setAnimation(0, "walk", true); // define active animation

                break;
            case 2:
                stateData.setAnimation(0, "breath", true); // define active animation

                break;
            case 3:
                try {
                    stateData.setAnimation(0, "random1", false); // define active animation

                } catch (Exception e) {
                }
                break;
            case 4:
                try {
                    stateData.setAnimation(0, "random2", false); // define active animation

                } catch (Exception e) {
                }
                break;
            case 6:
                stateData.setAnimation(0, "fly", true); // define active animation

                break;
            default:
                break;
        }

        this.stateId = state;
        animating = true;
        elapsed = 0;
    }

    public int getState() {
        return stateId;
    }

    public void act(float delta) {
        // speed scales both the controller and elapsed; e.g. speed 2 with delta 0.016 advances
        // both by 0.032.
        elapsed += delta * speed;
        stateData.update(delta * speed); // advance the animation state

        // getCurrent(0) is dereferenced, so track 0 must hold an animation.
        float length = stateData.getCurrent(0).getAnimation().getDuration();

        if (length != 0) {
            // elapsed is not reset here, so the listener fires on every act after the duration
            // until a start method runs; zero-length animations never report.
            if (listener != null && elapsed >= length) {
                listener.onAnimationComplete(this);
            }
        }

        // With animating false the track is held at its start; every start method sets it to true.
        if (animating == false) {
            stateData.getCurrent(0).setTime(0);
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (this.loopMode == 4) {
            getAnimationState().setFlipX(false);
        } else if (this.loopMode == 3) {
            getAnimationState().setFlipX(true);
        }

        // Skeleton time uses the raw frame delta, not scaled by speed.
        getAnimationState().update(Gdx.graphics.getDeltaTime()); // update skeleton state
        stateData.apply(getAnimationState()); // calculate next skeleton position

        // Multiplies in parentAlpha so fades of parent groups reach the skeleton.
        getAnimationState().getColor().a = getColor().a * parentAlpha; // sets the transparency
        getAnimationState().updateWorldTransform();
        renderer.draw(batch, getAnimationState()); // draw skeleton
    }

    public SkeletonData getSkeletonData() {
        return skeletonData;
    }

    public void setSkeletonData(SkeletonData skeletonData) {
        this.skeletonData = skeletonData;
    }

    public Skeleton getAnimationState() {
        return skeleton;
    }

    public void setAnimationState(Skeleton skeleton) {
        this.skeleton = skeleton;
    }
    /**
     * Set by the asset-loading constructor before anything reads it; the no-argument constructor
     * leaves it null, like the renderer, controller and skeleton.
     */
    private SkeletonData skeletonData;
}
