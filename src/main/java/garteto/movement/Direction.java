package garteto.movement;

/**
 * Facing codes of the isometric farm grid and the screen step of the one selected last.
 * A column step goes down-right on screen, a row step up-right:
 * 1 down, 2 up, 3 left, 4 right, 5 up-left, 6 up-right, 7 down-left, 8 down-right, 0 none.
 * getDx and getDy give the screen direction (-1, 0 or 1) of the last facing selected.
 */
public class Direction {

	private static int dx;
	private static int dy;

	private static int select(int code, int screenDx, int screenDy) {
		dx = screenDx;
		dy = screenDy;
		return code;
	}

	/** Selects and returns the facing of a grid step (columns, rows), each -1, 0 or 1. */
	public static int fromDelta(int columns, int rows) {
		columns = Integer.signum(columns);
		rows = Integer.signum(rows);
		if (columns == 1 && rows == 0) return select(8, 1, -1);
		if (columns == -1 && rows == 0) return select(5, -1, 1);
		if (columns == 0 && rows == 1) return select(6, 1, 1);
		if (columns == 0 && rows == -1) return select(7, -1, -1);
		if (columns == 1 && rows == 1) return select(4, 1, 0);
		if (columns == -1 && rows == -1) return select(3, -1, 0);
		if (columns == 1 && rows == -1) return select(1, 0, -1);
		if (columns == -1 && rows == 1) return select(2, 0, 1);
		return select(0, 0, 0);
	}

	public static int getDx() {
		return dx;
	}

	public static int getDy() {
		return dy;
	}

	public static void selectNorthEast() {
		select(6, 1, 1);
	}

	public static void selectNorthWest() {
		select(5, -1, 1);
	}

	public static void selectSouthEast() {
		select(8, 1, -1);
	}

	public static void selectSouthWest() {
		select(7, -1, -1);
	}
}
