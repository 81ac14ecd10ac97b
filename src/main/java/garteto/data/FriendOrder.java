/*
 * Orders UserProfile objects by level, with higher levels first; PlayerData uses it to sort its
 * friend list.
 */
package garteto.data;

import java.util.Comparator;

class FriendOrder implements Comparator {

	final PlayerData owner;
	
	FriendOrder(PlayerData parent) {
		owner = parent;
	}
	
	@Override
	public int compare(Object x, Object y) {
		return compareFriends((UserProfile)x, (UserProfile)y);
	}
	
	public int compareFriends(UserProfile x, UserProfile y){
		// Level 5 against level 3 gives -1, so level 5 sorts first. Equal levels give 0 and keep
		// their existing order under Collections.sort.
		return x.level == y.level ? 0 : (y.level - x.level) > 0 ? 1 : -1;
	}
	
}
