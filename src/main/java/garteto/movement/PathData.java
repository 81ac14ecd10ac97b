package garteto.movement;

import java.util.ArrayList;

/**
 * A path found on the grid: its cells from start to target.
 */
public class PathData {

	private final ArrayList<int[]> steps = new ArrayList<int[]>();

	public void prependStep(int column, int row) {
		steps.add(0, new int[] {column, row});
	}

	public int size() {
		return steps.size();
	}

	public int getColumn(int index) {
		return steps.get(index)[0];
	}

	public int getRow(int index) {
		return steps.get(index)[1];
	}

	/** Selects and returns the facing from cell index to the next one (see Direction). */
	public int getDirection(int index) {
		return Direction.fromDelta(getColumn(index + 1) - getColumn(index), getRow(index + 1) - getRow(index));
	}
}
