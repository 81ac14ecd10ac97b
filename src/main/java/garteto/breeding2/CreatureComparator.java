/*
 * Raw Comparator that orders CreatureActor objects by level, highest first; objects of any other
 * type fail with ClassCastException.
 */
package garteto.breeding2;

import java.util.Comparator;

import garteto.creatures.CreatureActor;

class CreatureComparator implements Comparator {
    final CrossTypeDialog parent;

    CreatureComparator(CrossTypeDialog crossTypeDialog) {
        this.parent = crossTypeDialog;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByLevel((CreatureActor) first, (CreatureActor) second);
    }

    public int compareByLevel(CreatureActor c1, CreatureActor c2) {
        // Subtracting c1 from c2 gives descending order: levels 3 and 7 return 4, so the level-7
        // creature sorts first.
        return c2.getData().level - c1.getData().level;
    }
}
