package garteto.data;

/**
 * A pair of the player's creatures (user parrot ids count and maxCount) that may not breed.
 */
public class PlayerExclusion extends Stats {
}
