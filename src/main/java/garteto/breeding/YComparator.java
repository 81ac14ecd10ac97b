package garteto.breeding;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Comparator;

import garteto.creatures.AnimalCreature;

/**
 * Orders only creature pairs, higher Y first, so lower creatures draw on top. Equal Y gives -1,
 * and every other pair compares as 0.
 */
class YComparator implements Comparator {
    final LevelNode owner;

    YComparator(LevelNode owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object actA, Object actB) {
        return compareByY((Actor) actA, (Actor) actB);
    }

    public int compareByY(Actor actA, Actor actB) {
        int result = 0;
        if ((actA instanceof AnimalCreature) && (actB instanceof AnimalCreature)) {
            result = actA.getY() < actB.getY() ? 1 : -1;
        }
        return result;
    }
}
