/*
 * Ends a fading creature when its fade-out tween finishes: the creature's timer is paused and
 * unregistered from the game instance, and the actor is removed.
 */
package garteto.creatures;

import com.calnoria.android.game.monstergame.MonsterGame;

class DespawnListener implements garteto.tween.ActionListener
{
    final WanderingCreature owner;
    
    DespawnListener(final WanderingCreature owner) {
        this.owner = owner;
    }
    
    @Override
    public void onEvent(final int type, final garteto.tween.TweenEvent source) {
        this.owner.timer.pause();
        MonsterGame.getInstance().removeTimer(this.owner.timer);
        this.owner.remove();
    }
}
