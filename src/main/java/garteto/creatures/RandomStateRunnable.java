/*
 * Runs after a walk move ends and draws the creature's next state from 1 to 3, that is, walk, fly
 * or random action.
 */
package garteto.creatures;

import com.badlogic.gdx.math.MathUtils;

class RandomStateRunnable implements Runnable
{
    final AnimalCreature owner;
    
    RandomStateRunnable(final AnimalCreature owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        this.owner.state = MathUtils.random(1, 3);
        this.owner.setState(this.owner.state);
    }
}
