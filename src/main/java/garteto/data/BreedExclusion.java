package garteto.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two genes that may not be crossed with each other.
 */
public class BreedExclusion {

	public int firstGeneId;
	public int secondGeneId;

	public BreedExclusion(JSONObject json) throws JSONException {
		this.firstGeneId = json.getInt("first_gene_id");
		this.secondGeneId = json.getInt("second_gene_id");
	}
}
