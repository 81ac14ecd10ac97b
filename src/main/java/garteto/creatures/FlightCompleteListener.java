/*
 * Decides what a flying AnimalCreature does after each flight tween ends, counting flights in
 * flightCounter and drawing a new state once enough have passed.
 */
package garteto.creatures;

import com.badlogic.gdx.math.MathUtils;
import com.calnoria.android.game.monstergame.MonsterGame;

class FlightCompleteListener implements garteto.tween.ActionListener
{
    final AnimalCreature owner;
    
    FlightCompleteListener(final AnimalCreature owner) {
        this.owner = owner;
    }
    
    @Override
    public void onEvent(final int type, final garteto.tween.TweenEvent source) {
        // After three flights a new state is drawn; walkers return to the spawn point first.
        if (this.owner.flightCounter >= 3) {
            this.owner.flightCounter = 0;
            this.owner.state = MathUtils.random(1, 3);
            // Walkers and swimmers that have a positionC glide there over 6 seconds, facing by
            // loop mode 4 or 3, with an ActionDoneListener callback; other draws go straight to
            // setState.
            if (this.owner.state == 1 && ((Boolean)this.owner.route.flags.get("walk") || (Boolean)this.owner.route.flags.get("swim")) && this.owner.spawn.positionC != null) {
                if (this.owner.getX() < this.owner.spawn.positionC.x) {
                    this.owner.sprite.setLoopMode(4);
                }
                else {
                    this.owner.sprite.setLoopMode(3);
                }
                garteto.tween.Tween.to(this.owner, 1, 6.0f).ease(garteto.easing.Easing.easeInOut).target(this.owner.spawn.positionC.x, this.owner.spawn.positionC.y).setCallback(new ActionDoneListener(this)).start(MonsterGame.getInstance().tweenManager);
            }
            else {
                this.owner.setState(this.owner.state);
            }
        }
        else {
            ++this.owner.flightCounter;
            this.owner.setState(this.owner.state);
        }
    }
}
