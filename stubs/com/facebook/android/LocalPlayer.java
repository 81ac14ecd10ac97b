// Part of the Facebook SDK stand-in: the one local player that the sign-in stand-ins sign in.
// Its id and name come from the system properties standin.player.id and standin.player.name.
package com.facebook.android;

public class LocalPlayer {
	public static String id() {
		return System.getProperty("standin.player.id", "1000001");
	}

	public static String name() {
		return System.getProperty("standin.player.name", "Local Player");
	}

	/** A profile link and an e-mail address made from the id. */
	public static String link() {
		return "http://localhost/profile/" + id();
	}

	public static String email() {
		return "player" + id() + "@localhost";
	}
}
