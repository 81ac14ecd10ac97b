/*
 * Compares two scene actors for draw order by turning each into one depth number. A LevelNode's
 * depth is its y plus an anchor or footprint offset, while a ValueSource's depth is replaced
 * outright by its own value. Drag state is checked before depth and x after it.
 */
package garteto.stage;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Comparator;

import garteto.breeding.LevelNode;
import garteto.grid.ValueSource;

// Orders actors for drawing: dragged nodes last, otherwise by depth (y), then by x.
class ActorDepthComparator implements Comparator {
	final GameStage stage;

	ActorDepthComparator(final GameStage stage) {
		this.stage = stage;
	}

	@Override
	public int compare(final Object o, final Object o2) {
		return this.compareActors((Actor) o, (Actor) o2);
	}

	public int compareActors(final Actor actor, final Actor actor2) {
		// If both actors are being dragged, this first check wins and returns 1, so their order
		// then depends on which argument came first.
		if (actor instanceof LevelNode && ((LevelNode) actor).isDragEnabled()) {
			return 1;
		}
		if (actor2 instanceof LevelNode && ((LevelNode) actor2).isDragEnabled()) {
			return -1;
		}
		// Depth starts at y. A LevelNode adds its anchor's y or, with no anchor, half its width at
		// 18 units per tile, so a 4-tile-wide node adds 36.
		float depth = actor.getY();
		float depth2 = actor2.getY();
		if (actor instanceof LevelNode) {
			final LevelNode levelNode = (LevelNode) actor;
			if (levelNode.anchorPosition != null) {
				depth += levelNode.anchorPosition.y;
			} else {
				depth += ((LevelNode) actor).data.widthInTiles * 18.0f / 2.0f;
			}
		}
		if (actor2 instanceof LevelNode) {
			final LevelNode levelNode2 = (LevelNode) actor2;
			if (levelNode2.anchorPosition != null) {
				depth2 += levelNode2.anchorPosition.y;
			} else {
				depth2 += ((LevelNode) actor2).data.widthInTiles * 18.0f / 2.0f;
			}
		}
		// A ValueSource's value replaces the computed depth instead of adding to it.
		if (actor instanceof ValueSource) {
			depth = ((ValueSource) actor).getValue();
		}
		if (actor2 instanceof ValueSource) {
			depth2 = ((ValueSource) actor2).getValue();
		}
		// Exact float equality: only equal depths reach the x tiebreak, where the smaller x sorts
		// first.
		if (depth == depth2) {
			float x = actor.getX();
			float x2 = actor2.getX();
			if (x > x2) {
				return 1;
			}
			if (x < x2) {
				return -1;
			}
			return 0;
		} else if (!(depth < depth2)) {
			return -1;
		} else {
			return 1;
		}
	}
}
