/*
 * Orders creature actors by their route's walkPoint3, which lets SlotScreen.addCreature keep its
 * queue sorted from lowest to highest.
 */
package garteto.breeding;

import java.util.Comparator;

class ByTimeComparator implements Comparator {
    final SlotScreen screen;

    ByTimeComparator(final SlotScreen slotScreen) {
        this.screen = slotScreen;
    }

    @Override
    public int compare(final Object first, final Object second) {
        // Both arguments are cast to CreatureActor, so any other element type throws
        // ClassCastException.
        return this.compareByTime((garteto.creatures.CreatureActor)first, (garteto.creatures.CreatureActor)second);
    }

    /**
     * Sorts by walkPoint3 in ascending order. Equal values give 0.
     */
    public int compareByTime(final garteto.creatures.CreatureActor first, final garteto.creatures.CreatureActor second) {
        return (first.getRoute().walkPoint3 > second.getRoute().walkPoint3) ? 1
                : ((first.getRoute().walkPoint3 < second.getRoute().walkPoint3) ? -1 : 0);
    }
}
