package garteto.breeding;

import java.util.Comparator;

class ByTimeComparator implements Comparator {
    final SlotScreen screen;

    ByTimeComparator(final SlotScreen slotScreen) {
        this.screen = slotScreen;
    }

    @Override
    public int compare(final Object first, final Object second) {
        return this.compareByTime((garteto.creatures.CreatureActor)first, (garteto.creatures.CreatureActor)second);
    }

    /**
     * Sorts by walkPoint3 in ascending order. Equal values give 0.
     */
    public int compareByTime(final garteto.creatures.CreatureActor first, final garteto.creatures.CreatureActor second) {
        final garteto.creatures.CreatureActor creatureActor3 = first;
        final garteto.creatures.CreatureActor creatureActor4 = second;
        return (creatureActor3.getRoute().walkPoint3 > creatureActor4.getRoute().walkPoint3) ? 1
                : ((creatureActor3.getRoute().walkPoint3 < creatureActor4.getRoute().walkPoint3) ? -1 : 0);
    }
}
