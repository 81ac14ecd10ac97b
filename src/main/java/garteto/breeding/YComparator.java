package garteto.breeding;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Comparator;

import garteto.creatures.AnimalCreature;
import garteto.grid.TintedImage;

/**
 * Orders creature pairs higher Y first, so lower creatures draw on top. Equal Y gives 0. The
 * ground (content and footprint tiles) comes before the creatures and the other actors (popups,
 * icons, bars) after them; actors of one of these groups compare as 0.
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
        int result = Integer.compare(rank(actA), rank(actB));
        if (result == 0 && actA instanceof AnimalCreature) {
            result = Float.compare(actB.getY(), actA.getY());
        }
        return result;
    }

    private int rank(Actor actor) {
        if (actor instanceof AnimalCreature) {
            return 1;
        }
        return (actor == owner.getContent() || actor instanceof TintedImage) ? 0 : 2;
    }
}
