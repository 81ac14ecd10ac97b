package garteto.game;

import java.util.ArrayList;

/**
 * Spawns in batches on free spawn points; SpawnCountListener sets each batch's size.
 */
public class Spawner
{
    int spawnCount;
    final SpawnPoints spawnPoints = new SpawnPoints();
    // The spawn points taken so far.
    final ArrayList spawned = new ArrayList();

    /**
     * Takes one free point for each of the batch, as long as points are free.
     */
    void spawn() {
        while (this.spawnCount > 0 && this.spawnPoints.freeSlots.size() > 0) {
            this.spawned.add(this.spawnPoints.freeSlots.remove(0));
            --this.spawnCount;
        }
    }

    static class SpawnPoints
    {
        final ArrayList freeSlots = new ArrayList();
    }
}
