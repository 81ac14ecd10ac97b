package garteto.creatures;

import com.badlogic.gdx.math.MathUtils;

import garteto.grid.SkeletonActor2;

/**
 * After a random action ends, only walk (1) or fly (2) is drawn, so actions never follow each
 * other directly.
 */
class AnimationEndListener implements SkeletonActor2.SkeletonListener
{
    final AnimalCreature owner;
    
    AnimationEndListener(final AnimalCreature owner) {
        this.owner = owner;
    }
    
    @Override
    public void onAnimationComplete(final SkeletonActor2 skeletonActor2) {
        this.owner.state = MathUtils.random(1, 2);
        this.owner.setState(this.owner.state);
    }
}
