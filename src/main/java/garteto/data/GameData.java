package garteto.data;

/**
 * The player's names as the rename flow keeps them: the player name and the name of the
 * player's creature, changed together.
 */
public class GameData {

	public static class NamedCreature {
		public String creatureName = "";
	}

	public static class Player {
		public String name = "";
		public NamedCreature creature = new NamedCreature();
	}

	private static GameData instance;

	public final Player player = new Player();

	public static GameData getInstance() {
		if (instance == null) {
			instance = new GameData();
		}
		return instance;
	}
}
