package garteto.data;

import org.json.JSONObject;

/**
 * One breeding: the two parents (female first), the elixir used and the child. A request being
 * made fills femaleId, maleId and elixirType; the server's log fills the rest.
 */
public class BreedLogEntry {

	public int firstParrotId;
	public int secondParrotId;
	public int femaleId;
	public int maleId;
	public int elixirId;
	public int elixirType;
	public int childParrotId;
	public int childUserParrotId;

	public BreedLogEntry() {
	}

	public BreedLogEntry(JSONObject json) {
		this.firstParrotId = json.optInt("first_parrot_id");
		this.secondParrotId = json.optInt("second_parrot_id");
		this.femaleId = this.firstParrotId;
		this.maleId = this.secondParrotId;
		this.elixirId = json.optInt("elixir_id");
		this.childParrotId = json.optInt("child_parrot_id");
		this.childUserParrotId = json.optInt("child_user_parrot_id");
	}
}
