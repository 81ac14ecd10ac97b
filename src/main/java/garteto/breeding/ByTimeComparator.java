package garteto.breeding;

import java.util.Comparator;

class ByTimeComparator implements Comparator {
    final SlotScreen screen;

    ByTimeComparator(final SlotScreen slotScreen) {
        this.screen = slotScreen;
    }

    @Override
    public int compare(final Object o, final Object o2) {
        return this.compareByTime((garteto.creatures.CreatureActor)o, (garteto.creatures.CreatureActor)o2);
    }

    /**
     * Sorts by walkPoint3 in ascending order. Equal values give 0.
     */
    public int compareByTime(final garteto.creatures.CreatureActor creatureActor, final garteto.creatures.CreatureActor creatureActor2) {
        final garteto.creatures.CreatureActor creatureActor3 = creatureActor;
        final garteto.creatures.CreatureActor creatureActor4 = creatureActor2;
        return (creatureActor3.getRoute().walkPoint3 > creatureActor4.getRoute().walkPoint3) ? 1
                : ((creatureActor3.getRoute().walkPoint3 < creatureActor4.getRoute().walkPoint3) ? -1 : 0);
    }
}
