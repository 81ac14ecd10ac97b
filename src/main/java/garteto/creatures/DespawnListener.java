package garteto.creatures;

import com.calnoria.android.game.monstergame.MonsterGame;

class DespawnListener implements garteto.a.j
{
    final WanderingCreature owner;
    
    DespawnListener(final WanderingCreature owner) {
        this.owner = owner;
    }
    
    @Override
    public void a(final int type, final garteto.a.a source) {
        // The timer is paused and unregistered before removal, so WanderTimerCallback cannot start
        // another wander on the removed creature.
        this.owner.timer.pause();
        MonsterGame.getInstance().removeTimer(this.owner.timer);
        this.owner.remove();
    }
}
