/*
 * Restores a grid object's size, anchor and four walk points from a CageConfig snapshot, reached
 * through parent.owner.owner. It first copies the object's present size and points into its data
 * fields and takes the object off worldView. It then applies the snapshot, sets the content state,
 * refreshes the object and shows the train menu. Last, it puts the object back, either occupied or
 * marked blocked depending on canOccupy.
 */
package garteto.breeding;

import com.badlogic.gdx.math.Vector2;

import garteto.data.CageConfig;
import garteto.stage.GameStage;

class ApplySnapshotRunnable implements Runnable
{
    private final CageConfig snapshot;
    final DialogConfirmListener parent;
    
    ApplySnapshotRunnable(final DialogConfirmListener parent, final CageConfig snapshot) {
        this.parent = parent;
        this.snapshot = snapshot;
    }
    
    @Override
    public void run() {
        // Keep the current values before the snapshot replaces them.
        this.parent.owner.owner.data.spawnCount = this.parent.owner.owner.data.widthInTiles;
        this.parent.owner.owner.data.upgradeCost = this.parent.owner.owner.data.heightInTiles;
        if (this.parent.owner.owner.anchorPosition != null) {
            this.parent.owner.owner.data.pos = new Vector2(this.parent.owner.owner.anchorPosition.x, this.parent.owner.owner.anchorPosition.y);
        }
        else {
            this.parent.owner.owner.data.pos = null;
        }
        this.parent.owner.owner.data.target = this.parent.owner.owner.positionC;
        this.parent.owner.owner.data.spawn = this.parent.owner.owner.positionD;
        this.parent.owner.owner.data.exit = this.parent.owner.owner.positionE;
        this.parent.owner.owner.data.anchor = this.parent.owner.owner.positionF;
        // Release runs while the object still has its old size and points, before any snapshot
        // value is applied.
        this.parent.owner.owner.world.worldView.release(this.parent.owner.owner);
        // The size changes only when both upgrade dimensions are nonzero, so a snapshot with width
        // 3 and height 0 leaves the old size in place.
        if (this.snapshot.upgradeWidth != 0 && this.snapshot.upgradeHeight != 0) {
            this.parent.owner.owner.data.widthInTiles = this.snapshot.upgradeWidth;
            this.parent.owner.owner.data.heightInTiles = this.snapshot.upgradeHeight;
        }
        if (this.snapshot.point1 != null) {
            // A new Vector2 is built, so later changes to snapshot.point1 do not move the anchor;
            // the walk points below are assigned as they are.
            this.parent.owner.owner.anchorPosition = new Vector2(this.snapshot.point1.x, this.snapshot.point1.y);
        }
        else {
            this.parent.owner.owner.anchorPosition = null;
        }
        this.parent.owner.owner.positionC = this.snapshot.walkPoint1;
        this.parent.owner.owner.positionD = this.snapshot.walkPoint2;
        this.parent.owner.owner.positionE = this.snapshot.walkPoint3;
        this.parent.owner.owner.positionF = this.snapshot.walkPoint4;
        this.parent.owner.owner.content.setState(this.snapshot.state);
        this.parent.owner.owner.refresh(true);
        GameStage.instance.hintManager.showTrainMenu(this.parent.owner.owner);
        // Placement is checked after refresh, so canOccupy sees the snapshot's size and points.
        if (this.parent.owner.owner.world.worldView.canOccupy(this.parent.owner.owner)) {
            this.parent.owner.owner.world.worldView.occupy(this.parent.owner.owner);
        }
        else {
            this.parent.owner.owner.world.worldView.occupyBlocked(this.parent.owner.owner);
        }
    }
}
