package garteto.breeding2;

import java.util.Comparator;

import garteto.creatures.CreatureActor;

// Sorts creatures by level, highest first
class CreatureLevelComparator implements Comparator {

    final RacingDialog dialog;

    CreatureLevelComparator(RacingDialog dialog) {
        this.dialog = dialog;
    }

	public int compare(Object a, Object b) {
		return compareLevels((CreatureActor)a, (CreatureActor)b);
	}
	
	/**
	 * Returns 1 when a's level is lower, so a sorts after b, and 0 when equal. For example, levels 2 and 5
	 * give 1.
	 */
	public int compareLevels(CreatureActor a, CreatureActor b){
		if(a.getRoute().level==b.getRoute().level)
			return 0;
		if(a.getRoute().level<b.getRoute().level)
			return 1;
		else
			return -1;
		}
	}
