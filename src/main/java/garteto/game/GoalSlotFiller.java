package garteto.game;

import garteto.util.TimedTrigger;
import garteto.breeding.LevelNode;
import garteto.breeding.PrayerPanel;
import garteto.creatures.CreatureActor;
import com.calnoria.android.game.monstergame.MonsterGame;

/**
 * Timer callback that moves one pending creature into the panel slot while the slot holds fewer
 * than five items.
 */
class GoalSlotFiller implements TimedTrigger.Callback
{
    private final LevelNode slot;
    final SpawnQueue host;
    
    GoalSlotFiller(final SpawnQueue host, final LevelNode slot) {
        this.host = host;
        this.slot = slot;
    }
    
    @Override
    public void onTrigger(final TimedTrigger t) {
        // The size of resetColor's result is used as the item count. Five or more shows the prayer
        // and stops the panel's timer instead of filling it.
        if (((PrayerPanel)this.slot).resetColor().size() < 5) {
            if (this.host.pending.size() > 0) {
                // Take the first pending actor whose mode is not 3
                int i;
                // Skips actors in mode 3. If every pending actor is in mode 3, none is taken.
                for (i = 0; i < this.host.pending.size() && ((CreatureActor)this.host.pending.get(i)).getMode() == 3; ++i) {}
                if (i < this.host.pending.size()) {
                    // The actor is removed from pending before it is assigned, so it cannot be
                    // handed out twice.
                    final CreatureActor actor = (CreatureActor)this.host.pending.remove(i);
                    actor.chaseTarget(this.slot);
                    ((PrayerPanel)this.slot).addItem(actor);
                }
            }
        }
        else {
            ((PrayerPanel)this.slot).getPrayer().show();
            MonsterGame.getInstance().removeTimer(((PrayerPanel)this.slot).sortByY());
        }
    }
}
