/*
 * A single per-step method, update(float), which TimedTrigger implements.
 */
package garteto.util;

public interface Updatable {
    void update(float f);
}
