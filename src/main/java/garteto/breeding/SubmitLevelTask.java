/*
 * Runnable posted by completeLevel that sends the item's user id and new level index to
 * ServerApi.submitLevel, with SubmitCallback handling the reply.
 */
package garteto.breeding;

import garteto.server.ServerApi;

class SubmitLevelTask implements Runnable {
    final LevelNode node;
    private final int levelIndex;

    SubmitLevelTask(LevelNode node, int levelIndex) {
        this.node = node;
        this.levelIndex = levelIndex;
    }

    @Override
    public void run() {
        ServerApi.submitLevel(this.node.data.userItemId, this.levelIndex, new SubmitCallback(this, this.levelIndex));
    }
}
