package garteto.pathfinding;

/**
 * Marks what walks on a GridModel; the model may answer occupancy and cost per mover.
 */
public interface Movable {
}
