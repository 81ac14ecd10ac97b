package garteto.breeding2;

/**
 * The source of a GameActionRunnable.
 */
interface GameActionTrigger {
}
