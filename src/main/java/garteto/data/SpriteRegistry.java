package garteto.data;

import java.util.ArrayList;
import java.util.Iterator;

public class SpriteRegistry
{
    private ArrayList sprites;
    
    /**
     * Linear search for the first sprite with exactly this name; returns null when none matches.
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
     * These inner classes are not static, so each instance needs an enclosing registry.
     */
    public class Coord
    {
        public int x;
        public int y;
    }
    
    public class Path
    {
        public int id;
        public ArrayList points;
        public float startX;
        public float startY;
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
