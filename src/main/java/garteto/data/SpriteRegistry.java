/*
 * Keeps a list of sprites and a list of level layouts and looks them up by name. Each lookup
 * returns the first match in list order, or null when nothing matches.
 */
package garteto.data;

import java.util.ArrayList;
import java.util.Iterator;

public class SpriteRegistry
{
    private ArrayList sprites = new ArrayList();
    private ArrayList levels = new ArrayList();
    
    /**
     * Linear scan that compares each sprite's name with the argument. A null argument matches
     * nothing, while a sprite with a null name throws.
     */
    public Sprite findSprite(final String anObject) {
        final Iterator<Sprite> iterator = this.sprites.iterator();
        Sprite nextEntry;
        while (iterator.hasNext()) {
            nextEntry = iterator.next();
            if (nextEntry.name.equals(anObject)) {
                return nextEntry;
            }
        }
        nextEntry = null;
        return nextEntry;
    }
    
    /**
     * The layout of the item with this id, or null when the registry has none.
     */
    public LevelLayout findLevel(final String itemId) {
        // equals is called on the stored name, so a layout with a null name throws here.
        for (final Object level : this.levels) {
            if (((LevelLayout) level).name.equals(itemId)) {
                return (LevelLayout) level;
            }
        }
        return null;
    }
    
    /**
     * Coord, LevelLayout, Path and Sprite are inner classes, so creating one needs an enclosing
     * SpriteRegistry instance.
     */
    public class Coord
    {
        public int x;
        public int y;
    }
    
    /**
     * Anchor and secondary points (Float.MIN_VALUE when unset), speed and the path steps of an
     * item's animation.
     */
    public class LevelLayout
    {
        public String name;
        public float speed;
        public float anchorX = Float.MIN_VALUE;
        public float anchorY = Float.MIN_VALUE;
        public float secondaryX = Float.MIN_VALUE;
        public float secondaryY = Float.MIN_VALUE;
        public ArrayList steps;
    }
    
    public class Path
    {
        public int id;
        public ArrayList points;
        public int startX;
        public int startY;
    }
    
    public class Sprite
    {
        public ArrayList frames;
        public float height;
        public String name;
        public float originX;
        public float originY;
        public float rotation;
        public float width;
    }
}
