package garteto.game;

import java.util.ArrayList;

/**
 * Creatures (CreatureActor) waiting for a free goal slot; GoalSlotFiller takes them in turn.
 */
public class SpawnQueue
{
    final ArrayList pending = new ArrayList();
}
