// Stand-in for Google Play services' com.google.android.gms.plus.model.people.Person: the signed-in
// person. The local player's id and name come from the system properties standin.player.id and
// standin.player.name, its gender from standin.player.gender (0 male, 1 female, 2 other).
package com.google.android.gms.plus.model.people;

public class Person {
	private final String id;
	private final String displayName;
	private final int gender;

	public Person(String id, String displayName, int gender) {
		this.id = id;
		this.displayName = displayName;
		this.gender = gender;
	}

	public static Person localPlayer() {
		return new Person(System.getProperty("standin.player.id", "1000001"), System.getProperty("standin.player.name", "Local Player"),
				Integer.parseInt(System.getProperty("standin.player.gender", "0")));
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getGender() {
		return gender;
	}
}
