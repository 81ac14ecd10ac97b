/*
 * Finds a lowest-cost route between two grid cells with A*. findPath expands cells from a priority
 * queue ordered by cost so far plus a Chebyshev estimate, and asks the GridModel which cells are
 * blocked and what each step costs. trace then follows the parent links back into a PathData. Node
 * state lives in a grid that is made for each call.
 */
package garteto.zoom;

import java.util.PriorityQueue;

import garteto.movement.PathData;
import garteto.pathfinding.GridModel;
import garteto.pathfinding.Movable;

/**
 * A* path finder over a GridModel. Searches stop at maxSearchDistance steps from the start;
 * diagonal steps are allowed when asked for.
 */
public class ZoomHelper {

	/**
	 * Search state for one cell; node() makes at most one of these per cell in each call.
	 */
	private class Node implements Comparable<Node> {
		final int x, y;
		float cost, heuristic;
		int depth;
		Node parent;
		boolean open, closed;

		Node(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public int compareTo(Node other) {
			return Float.compare(cost + heuristic, other.cost + other.heuristic);
		}
	}

	private final GridModel map;
	private final int maxSearchDistance;
	private final boolean allowDiagMovement;

	public ZoomHelper(GridModel map, int maxSearchDistance, boolean allowDiagMovement) {
		this.map = map;
		this.maxSearchDistance = maxSearchDistance;
		this.allowDiagMovement = allowDiagMovement;
	}

	/** Returns the cells from (sx, sy) to (tx, ty), or null when the target is taken or out of reach. */
	public PathData findPath(Movable mover, int sx, int sy, int tx, int ty) {
		int columns = map.getColumns(), rows = map.getRows();
		if (tx < 0 || ty < 0 || tx >= columns || ty >= rows || map.isOccupied(mover, tx, ty)) return null;
		Node[][] nodes = new Node[columns][rows];
		PriorityQueue<Node> open = new PriorityQueue<Node>();
		Node start = node(nodes, sx, sy);
		start.open = true;
		open.add(start);
		while (!open.isEmpty()) {
			Node current = open.poll();
			if (current.x == tx && current.y == ty) return trace(current);
			current.closed = true;
			// Cells at the depth limit are closed but not expanded. A target at that depth is
			// still returned when it is polled, so with maxSearchDistance 1 a neighbour of the
			// start can be found.
			if (current.depth >= maxSearchDistance) continue;
			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					if ((dx == 0 && dy == 0) || (!allowDiagMovement && dx != 0 && dy != 0)) continue;
					int x = current.x + dx, y = current.y + dy;
					if (x < 0 || y < 0 || x >= columns || y >= rows || map.isOccupied(mover, x, y)) continue;
					map.onTileChanged(x, y);
					Node next = node(nodes, x, y);
					float cost = current.cost + map.getMoveCost(mover, current.x, current.y, x, y);
					if (next.closed || (next.open && cost >= next.cost)) continue;
					// PriorityQueue does not reorder an element whose key changes, so the node is
					// taken out before its cost drops and added back afterwards.
					if (next.open) open.remove(next);
					next.cost = cost;
					// From (2, 3) toward (5, 7) this is max(3, 4) = 4.
					next.heuristic = Math.max(Math.abs(tx - x), Math.abs(ty - y));
					next.depth = current.depth + 1;
					next.parent = current;
					next.open = true;
					open.add(next);
				}
			}
		}
		return null;
	}

	private Node node(Node[][] nodes, int x, int y) {
		if (nodes[x][y] == null) nodes[x][y] = new Node(x, y);
		return nodes[x][y];
	}

	private PathData trace(Node target) {
		PathData path = new PathData();
		// Prepending while walking back from the target gives start-to-target order with both ends
		// included; a start equal to the target gives a single step.
		for (Node n = target; n != null; n = n.parent)
			path.prependStep(n.x, n.y);
		return path;
	}
}
