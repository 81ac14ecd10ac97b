/*
 * Maps goal type codes 1 to 4 to the names food, decorative, temple and habitat; each Goal builds
 * its own map.
 */
package garteto.data;

import java.util.HashMap;

class GoalTypeNames extends HashMap
{
    GoalTypeNames(Goal goal)
    {
        this.goal = goal;
        put(Integer.valueOf(1), "food");
        put(Integer.valueOf(2), "decorative");
        put(Integer.valueOf(3), "temple");
        put(Integer.valueOf(4), "habitat");
    }
    
    final Goal goal;
}
