/*
 * Receives game events as an id, an optional source object and a view name.
 */
package garteto.w;

public interface TutorialListener
{
    void onEvent(int eventId, Object target, String view);
}
