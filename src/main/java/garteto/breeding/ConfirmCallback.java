/*
 * Handles the two answers to an item upgrade prompt. Confirming posts a runnable that hides the
 * loading indicator and sends the upgrade request for the node's userItemId. The request's result
 * goes to ResponseCallback along with the level config. Cancelling puts back the position, size,
 * anchor points and animation mode saved in the item data, then reselects the node and turns off
 * dragging.
 */
package garteto.breeding;

import com.badlogic.gdx.math.Vector2;
import com.calnoria.android.game.monstergame.MonsterGame;

import garteto.game.Transitions;
import garteto.server.ServerApi;

class ConfirmCallback implements Transitions.Listener {
    final LevelNode screen;
    /**
     * The level config, handed on to ResponseCallback, which applies it to the node once the
     * server succeeds.
     */
    private final garteto.data.CageConfig request;
    
    ConfirmCallback(final LevelNode levelNode, final garteto.data.CageConfig request) {
        this.screen = levelNode;
        this.request = request;
    }
    
    @Override
    public void onConfirm() {
        MonsterGame.getInstance().post(new CallbackRunnable(this));
        ServerApi.upgradeUserItem(this.screen.data.userItemId, new ResponseCallback(this, this.request));
    }
    
    @Override
    public void onCancel() {
        // Cancelling runs the same restore as restoreState.
        this.restoreState();
    }
    
    @Override
    public void restoreState() {
        // Saved values are copied back: gridX/gridY to the position, spawnCount/upgradeCost to the
        // size in tiles.
        this.screen.data.posX  = this.screen.data.gridX;
        this.screen.data.posY  = this.screen.data.gridY;
        this.screen.data.widthInTiles  = this.screen.data.spawnCount;
        this.screen.data.heightInTiles = this.screen.data.upgradeCost;
        if ( this.screen.data.pos != null ) {
            // A new Vector2 is used, so editing anchorPosition leaves data.pos untouched.
            this.screen.anchorPosition = new Vector2(this.screen.data.pos.x, this.screen.data.pos.y);
        } else {
            this.screen.anchorPosition = null;
        }
        this.screen.positionC = this.screen.data.target;
        this.screen.positionD = this.screen.data.spawn;
        this.screen.positionE = this.screen.data.exit;
        this.screen.positionF = this.screen.data.anchor;
        this.screen.content.setAnimMode(this.screen.data.state);
        // Recomputes the entry tile, reselects and refreshes the node, then locks dragging.
        this.screen.updateGridPosition();
        this.screen.stage.worldView.setNodeSelected(this.screen);
        this.screen.stage.worldView.updateNode(this.screen);
        this.screen.setDragEnabled(false);
    }
}
