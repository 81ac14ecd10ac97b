/*
 * Sorts racers for RaceManager.startRace. compare casts both arguments to Monster, so other types
 * throw ClassCastException.
 */
package garteto.game;

import java.util.Comparator;

import garteto.creatures.Monster;

class XPositionComparator implements Comparator {
    final RaceManager raceManager;

    XPositionComparator(RaceManager raceManager) {
        this.raceManager = raceManager;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareByX((Monster) a, (Monster) b);
    }

    /**
     * Orders by attack count, descending; ties return 0.
     */
    public int compareByX(Monster a, Monster b) {
        // For example, counts 4 and 2 give −1, so after sorting the racer with 4 comes first.
        if (a.getAttackCount() > b.getAttackCount()) {
            return -1;
        }
        if (a.getAttackCount() < b.getAttackCount()) {
            return 1;
        }
        return 0;
    }
}
