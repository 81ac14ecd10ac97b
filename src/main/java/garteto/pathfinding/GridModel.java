package garteto.pathfinding;

/**
 * A grid of cells, indexed [column][row], that a path finder searches.
 */
public interface GridModel {

	public int getColumns();

	public int getRows();

	/** Called for each cell the path finder looks at. */
	public void onTileChanged(int x, int y);

	public boolean isOccupied(Movable mover, int x, int y);

	public float getMoveCost(Movable mover, int x1, int y1, int x2, int y2);
}
