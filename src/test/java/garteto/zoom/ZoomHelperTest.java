package garteto.zoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import garteto.movement.Direction;
import garteto.movement.PathData;
import garteto.pathfinding.GridModel;
import garteto.pathfinding.Movable;

/** The farm's A* path finder, as GameStage builds it: new ZoomHelper(worldView, 50, true). */
public class ZoomHelperTest {

	/** A 6 x 6 farm with a wall on column 2, rows 0 to 4 (a building's footprint). */
	static final boolean[][] TAKEN = new boolean[6][6];
	static {
		for (int row = 0; row <= 4; row++) TAKEN[2][row] = true;
	}
	static final GridModel FARM = new GridModel() {
		public int getColumns() { return 6; }
		public int getRows() { return 6; }
		public void onTileChanged(int x, int y) { }
		public boolean isOccupied(Movable mover, int x, int y) { return TAKEN[x][y]; }
		public float getMoveCost(Movable mover, int x1, int y1, int x2, int y2) { return 1; }
	};
	static final Movable CREATURE = new Movable() { };

	@Test
	public void pathGoesAroundOccupiedTiles() {
		PathData path = new ZoomHelper(FARM, 50, true).findPath(CREATURE, 0, 0, 4, 0);
		assertEquals(0, path.getColumn(0));
		assertEquals(4, path.getColumn(path.size() - 1));
		assertEquals(0, path.getRow(path.size() - 1));
		for (int i = 0; i < path.size(); i++) {
			assertFalse(TAKEN[path.getColumn(i)][path.getRow(i)]);
			if (i > 0) {
				assertEquals(1, Math.max(Math.abs(path.getColumn(i) - path.getColumn(i - 1)), Math.abs(path.getRow(i) - path.getRow(i - 1))));
			}
		}
		// the shortest way passes the wall's open end at row 5: 0,0 .. 1,4 2,5 3,4 .. 4,0
		assertEquals(11, path.size());
		assertEquals(5, path.getRow(5));
		// a step to the next column and row faces right on screen, one to the next column and
		// the row before faces down
		assertEquals(4, path.getDirection(4));
		assertEquals(1, Direction.getDx());
		assertEquals(0, Direction.getDy());
		assertEquals(1, path.getDirection(5));
		assertEquals(-1, Direction.getDy());
	}

	@Test
	public void noPathToATakenTileOrBeyondTheSearchDistance() {
		assertNull(new ZoomHelper(FARM, 50, true).findPath(CREATURE, 0, 0, 2, 1));
		assertNull(new ZoomHelper(FARM, 5, true).findPath(CREATURE, 0, 0, 4, 0));
	}
}
